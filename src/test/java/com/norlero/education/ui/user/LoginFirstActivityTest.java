/*
 * Drives LoginFirstActivity through verify, which builds a fresh screen, requests a code for the
 * mobile, and submits either the code the server sent or a given one. A number new to the server
 * finishes the screen and hands the mobile and code to SetPasswordActivity without logging in. A
 * number that already has a password logs straight in and opens MinusBottleActivity. Empty fields
 * and a wrong code are refused, and the screen stays open.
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

/** Sign up or log in by SMS code; a number without a password goes on to set one. */
@RunWith(RobolectricTestRunner.class)
public class LoginFirstActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        LoginManger.loginOut();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    /** Gets a code for the mobile on a fresh screen and submits it (or the given code when not null). */
    static LoginFirstActivity verify(String mobile, String code) {
        // verify returns right after the login tap, so each caller waits for the outcome it
        // expects.
        LoginFirstActivity a = Robolectric.buildActivity(LoginFirstActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_mobile)).setText(mobile);
        TestSupport.click(a.findViewById(R.id.tv_getCode));
        assertTrue(TestSupport.idleUntil(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) a.findViewById(R.id.et_code)).setText(code != null ? code : ApiStandIn.lastSmsCode(mobile));
        TestSupport.click(a.findViewById(R.id.tv_login));
        return a;
    }

    @Test
    public void newNumberGoesOnToSetPassword() {
        LoginFirstActivity a = verify("13900000009", null);
        assertTrue(TestSupport.idleUntil(a::isFinishing));
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The verified code is passed on as an extra alongside the mobile.
        assertEquals("13900000009", next.getStringExtra("INTENT_MOBILE_PHONE"));
        assertEquals(ApiStandIn.lastSmsCode("13900000009"), next.getStringExtra("INTENT_CODE"));
        // Verification alone leaves the user signed out.
        assertFalse(LoginManger.checkOnLine());
    }

    @Test
    public void numberWithPasswordLogsIn() {
        LoginFirstActivity a = verify("13900000001", null);
        assertTrue(TestSupport.idleUntil(a::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ApiStandIn.user("13900000001").get("access_token").getAsString(), LoginManger.getUserToken());
        assertEquals(MinusBottleActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() {
        // A plain screen is built here because verify would request a code before the empty-field
        // checks could run.
        LoginFirstActivity a = Robolectric.buildActivity(LoginFirstActivity.class).setup().get();
        TestSupport.click(a.findViewById(R.id.tv_login));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_mobile)).setText("13900000009");
        TestSupport.click(a.findViewById(R.id.tv_login));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // verify still requests a real code first, so only the submitted value differs from the
        // success path.
        LoginFirstActivity wrong = verify("13900000009", "000000");
        assertTrue(TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(wrong.isFinishing());
    }
}
