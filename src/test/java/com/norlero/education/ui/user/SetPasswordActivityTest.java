/*
 * Starts each test from the state that LoginFirstActivityTest.verify leaves for a mobile with no
 * account: the first screen finishes, and the intent it started builds SetPasswordActivity.
 * Submitting matching passwords completes sign-up with a session and opens MinusBottleActivity.
 * The other test walks through the refusals.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.news.MinusBottleActivity;
import com.norlero.education.utils.LoginManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** Set the password that finishes a sign-up begun on LoginFirstActivity. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    private SetPasswordActivity screen;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        LoginManger.loginOut();
        // Reusing LoginFirstActivityTest's verify opens this screen exactly as LoginFirstActivity
        // opens it, with the same intent.
        LoginFirstActivity first = LoginFirstActivityTest.verify("13900000009", null);
        assertTrue(TestSupport.idleUntil(first::isFinishing));
        Intent intent = shadowOf(first).getNextStartedActivity();
        screen = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    private void submit(String password, String again) {
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_password_again)).setText(again);
        TestSupport.click(screen.findViewById(R.id.tv_login));
    }

    @Test
    public void passwordCompletesSignUpAndLogsIn() {
        submit("abc123", "abc123");
        assertTrue(TestSupport.idleUntil(screen::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", ApiStandIn.user("13900000009").get("password").getAsString());
        // The client's token must equal the access_token that ApiStandIn stored for the new user,
        // so the session is the one that was issued.
        assertEquals(ApiStandIn.user("13900000009").get("access_token").getAsString(), LoginManger.getUserToken());
        assertEquals(MinusBottleActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndServerRefusalsShowTheirMessage() {
        // Empty fields are caught locally and read without idling. The mismatch and the short
        // password below are waited for, so the test allows them to come back from a request.
        submit("", "abc123");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit("abc123", "");
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        submit("abc123", "abc124");
        assertTrue(TestSupport.idleUntil(() -> "两次输入密码不一致".equals(ShadowToast.getTextOfLatestToast())));
        // Three characters is below the 6 to 12 range that the message names. Both entries match,
        // so length is the only problem.
        submit("abc", "abc");
        assertTrue(TestSupport.idleUntil(() -> "请输入6-12位的密码".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing() || LoginManger.checkOnLine());
    }
}
