/*
 * Drives ForgetPassActivity with no signed-in user. getCode types a mobile, taps the code button
 * and waits for the expected toast. submit fills the mobile, the code and both passwords and taps
 * submit. One test resets the first seed user's password using a real code. The other shows each
 * check's message, with submit's checks ordered mobile, code, password, length, repeat and match,
 * followed by the server's code check.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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

/** Reset a forgotten password with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {

    private ForgetPassActivity screen;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        screen = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    private void submit(String mobile, String code, String pass, String again) {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_pass)).setText(pass);
        ((EditText) screen.findViewById(R.id.et_pass_agagin)).setText(again);
        TestSupport.click(screen.findViewById(R.id.tv_submit));
    }

    /**
     * Waits for the toast given by the caller rather than a fixed one, so the same helper covers
     * success, an empty number and an unknown number.
     */
    private void getCode(String mobile, String toast) {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(mobile);
        TestSupport.click(screen.findViewById(R.id.tv_getCode));
        assertTrue(TestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void codeAndNewPasswordResetIt() {
        getCode("13900000001", "验证码获取成功");
        submit("13900000001", ApiStandIn.lastSmsCode("13900000001"), "newpass1", "newpass1");
        assertTrue(TestSupport.idleUntil(screen::isFinishing));
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", ApiStandIn.user("13900000001").get("password").getAsString());
    }

    @Test
    public void eachInputCheckAndRefusalShowsItsMessage() {
        getCode("", "请输入手机号");
        // The code request itself checks registration, so a number with no account is refused
        // before any code is sent.
        getCode("13900000099", "该手机号未注册");
        // A one-character code is enough to pass the local checks, which only test for an empty
        // field; its value matters only once the server sees it.
        submit("", "1", "newpass1", "newpass1");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit("13900000001", "", "newpass1", "newpass1");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        submit("13900000001", "1", "", "newpass1");
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        submit("13900000001", "1", "12345", "12345");
        assertEquals("请输入6-12位的登录密码", ShadowToast.getTextOfLatestToast());
        submit("13900000001", "1", "newpass1", "");
        assertEquals("请再次输入登录密码", ShadowToast.getTextOfLatestToast());
        submit("13900000001", "1", "newpass1", "newpass2");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        submit("13900000001", "000000", "newpass1", "newpass1");
        assertTrue(TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Confirms that none of the refused submits reset the stored password.
        assertEquals("123456", ApiStandIn.user("13900000001").get("password").getAsString());
    }
}
