/*
 * Drives LoginMsgActivity for the second seed user, signed out on a fresh server; type fills the
 * mobile and the code together. The success test requests a code and submits the one the server
 * recorded. It then checks that the token, user id, saved login phone and cached profile all match
 * that account. The refusal test checks an empty mobile on both buttons, an empty code, and a
 * wrong code that leaves the screen open with no session.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.base.App;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** Log in with the SMS code the stand-in sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginMsgActivityTest {

    private LoginMsgActivity screen;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        LoginManger.loginOut();
        screen = Robolectric.buildActivity(LoginMsgActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    private void type(String mobile, String code) {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
    }

    @Test
    public void codeLoginSavesSessionAndCloses() {
        type("13900000002", "");
        TestSupport.click(screen.findViewById(R.id.tv_getCode));
        assertTrue(TestSupport.idleUntil(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast())));
        // The code typed is the one recorded for this number by the request above.
        type("13900000002", ApiStandIn.lastSmsCode("13900000002"));
        TestSupport.click(screen.findViewById(R.id.tv_login));
        assertTrue(TestSupport.idleUntil(screen::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ApiStandIn.user("13900000002").get("access_token").getAsString(), LoginManger.getUserToken());
        // Id 2 is the uid the server keeps for this seed account.
        assertEquals(2, LoginManger.getUserId());
        // SPUtils holds the login phone and the profile apart from LoginManger's token, so both
        // stores are checked.
        assertEquals("13900000002", SPUtils.getInstance(App.getAppContext()).getLoginPhone());
        assertEquals("瓶友小林", SPUtils.getInstance(App.getAppContext()).getUserInfo().getRealname());
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() {
        // The code button checks the mobile itself before making any request.
        TestSupport.click(screen.findViewById(R.id.tv_getCode));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        TestSupport.click(screen.findViewById(R.id.tv_login));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type("13900000002", "");
        TestSupport.click(screen.findViewById(R.id.tv_login));
        // This screen words the empty-code message differently from the other login screens.
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        type("13900000002", "000000");
        TestSupport.click(screen.findViewById(R.id.tv_login));
        assertTrue(TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing() || LoginManger.checkOnLine());
    }
}
