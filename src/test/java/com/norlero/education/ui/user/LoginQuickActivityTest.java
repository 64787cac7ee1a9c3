/*
 * Drives LoginQuickActivity on a fresh server with no session. login builds a new screen for each
 * call, fills the mobile and password and taps login, leaving the caller to wait for the result. A
 * correct password saves the first seed user's token, id and profile and opens
 * MinusBottleActivity; empty fields and a wrong password are refused. The link test taps each link
 * in turn on one screen, then opens the agreement from the last Intent to check its text.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.base.App;
import com.norlero.education.ui.news.MinusBottleActivity;
import com.norlero.education.ui.sys.AgreementActivity;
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

/** Log in with mobile and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginQuickActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        LoginManger.loginOut();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    /**
     * Each call builds its own screen, so attempts never share typed text.
     */
    private LoginQuickActivity login(String mobile, String pass) {
        LoginQuickActivity a = Robolectric.buildActivity(LoginQuickActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_pass)).setText(pass);
        TestSupport.click(a.findViewById(R.id.tv_login));
        return a;
    }

    @Test
    public void passwordLoginSavesSessionAndOpensBottleHome() {
        // The spaced mobile still logs in as the unspaced account, so the spaces are removed
        // before the request.
        LoginQuickActivity a = login("139 0000 0001", "123456");
        assertTrue(TestSupport.idleUntil(a::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ApiStandIn.user("13900000001").get("access_token").getAsString(), LoginManger.getUserToken());
        assertEquals(1, LoginManger.getUserId());
        assertEquals("海边的风", SPUtils.getInstance(App.getAppContext()).getUserInfo().getRealname());
        assertEquals(MinusBottleActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("13900000001", "");
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        // The wrong-password refusal arrives only after waiting, unlike the empty-field toasts
        // above.
        LoginQuickActivity a = login("13900000001", "1234567");
        assertTrue(TestSupport.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!a.isFinishing() && !LoginManger.checkOnLine());
    }

    /** The links, and the user agreement it opens is a static page. */
    @Test
    public void linksOpenTheirScreens() {
        LoginQuickActivity a = Robolectric.buildActivity(LoginQuickActivity.class).setup().get();
        // links and screens are parallel arrays: the link at index i must start the screen at
        // index i.
        int[] links = {R.id.tv_Code, R.id.tv_regist, R.id.tv_forget_password, R.id.tv_user_agreement};
        Class<?>[] screens = {LoginMsgActivity.class, LoginFirstActivity.class, ForgetPassActivity.class, AgreementActivity.class};
        Intent next = null;
        for (int i = 0; i < links.length; i++) {
            TestSupport.click(a.findViewById(links[i]));
            // Each Intent is taken off the queue before the next tap, so the check always sees the
            // one this tap started; next keeps the last one, which is the agreement Intent.
            next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
        // The agreement text is the first child of the first child of layout_content.
        ViewGroup page = (ViewGroup) ((ViewGroup) agreement.findViewById(R.id.layout_content)).getChildAt(0);
        // Only the heading and the start of the first numbered clause are checked.
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith("用户协议\n\n1. "));
    }
}
