/*
 * Signs in a seed user and then drives BindEmailActivity. The code button sends a code, the test
 * reads it back with ApiStandIn.lastSmsCode, and submitting that code must finish the screen,
 * store the email on the server record and update a PersonalInfoActivity opened beforehand. The
 * second test walks the refusals in order: empty email, then empty code, then a code the server
 * rejects.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** An emailed code binds the address (and the open profile shows it); empty email or code is refused. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000001", "123456");
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void bindsEmailWithCode() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Waits for the nickname so that the final email check sees the open profile after its
        // first load has finished.
        TestSupport.idleUntil(() -> "海边的风".equals(((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString()));
        BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_email)).setText("wind@mail.example");
        bind.findViewById(R.id.tv_getCode).performClick();
        assertTrue(TestSupport.idleUntil(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) bind.findViewById(R.id.et_code)).setText(ApiStandIn.lastSmsCode("wind@mail.example"));
        bind.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestSupport.idleUntil(bind::isFinishing));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wind@mail.example", ApiStandIn.user("13900000001").get("email").getAsString());
        assertEquals("wind@mail.example", ((TextView) info.findViewById(R.id.tv_email)).getText().toString());
    }

    @Test
    public void refusesEmptyEmailOrCode() {
        BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        bind.findViewById(R.id.tv_submit).performClick();
        TestSupport.idleUntil(() -> true);
        assertEquals(bind.getString(R.string.input_email), ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_email)).setText("wind@mail.example");
        bind.findViewById(R.id.tv_submit).performClick();
        // The empty-code check makes no server call, so its toast can be read at once without
        // waiting.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(() -> true);
        ((EditText) bind.findViewById(R.id.et_code)).setText("000000");
        bind.findViewById(R.id.tv_submit).performClick();
        // Only a filled-in code reaches the server, which refuses this one, so the wait covers
        // that round trip.
        assertTrue(TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
    }
}
