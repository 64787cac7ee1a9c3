/*
 * Signs in the second seed user, opens PersonalInfoActivity, taps its mobile row and builds
 * ChangeMobileActivity from the Intent that tap started. A code sent to the new number is read
 * back and submitted. The server record must then move to the new number under the same uid, and
 * both the still-open profile and a freshly built one must show the new number.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** The profile's mobile row opens the change; a code sent to the new number changes it, on the open and a reopened profile. */
@RunWith(RobolectricTestRunner.class)
public class ChangeMobileActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000002", "654321");
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void changesMobileWithCode() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView email = info.findViewById(R.id.tv_email);
        TextView mobile = info.findViewById(R.id.tv_mobile);
        assertTrue(TestSupport.idleUntil(() -> "13900000002".equals(mobile.getText().toString())));
        TestSupport.click(info.findViewById(R.id.layout_mobile));
        ChangeMobileActivity change = Robolectric.buildActivity(ChangeMobileActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.et_mobile)).setText("139 0000 0009");
        change.findViewById(R.id.tv_getCode).performClick();
        assertTrue(TestSupport.idleUntil(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) change.findViewById(R.id.et_code)).setText(ApiStandIn.lastSmsCode("13900000009"));
        change.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestSupport.idleUntil(change::isFinishing));
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
        // The old number's record is gone while the new one keeps uid 2, so the account was
        // renamed rather than a new one created.
        assertNull(ApiStandIn.user("13900000002"));
        assertEquals(2, ApiStandIn.user("13900000009").get("uid").getAsInt());
        assertEquals("13900000009", mobile.getText().toString());
        // The email on the open profile must survive the update and not be cleared along with the
        // mobile change.
        assertEquals("lin@mail.example", email.getText().toString());
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> "13900000009".equals(((TextView) again.findViewById(R.id.tv_mobile)).getText().toString())));
    }
}
