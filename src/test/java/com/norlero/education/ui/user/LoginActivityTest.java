/*
 * Exercises LoginActivity's two tabs, its links and its QQ login against a freshly reset server,
 * with each test starting signed out on a new screen. type fills an EditText by id, and nextScreen
 * takes the next started Intent and returns its class name, or null if nothing was started. The
 * password and SMS tabs must finish the screen and leave the full session of the user who logged
 * in, as checked by TestSupport.assertSession. The QQ test first routes an unbound account through
 * BindMobileActivityTest.bindExisting, then logs in again and expects no bind screen.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.utils.LoginManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** The tabbed login (password with the server time and UCenter; SMS code) and its links; QQ login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity screen;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        // Signs out so each test starts without a session; passwordTabLogsIn then signs in on
        // purpose.
        LoginManger.loginOut();
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so each call sees only what was
     * started since the previous call.
     */
    private String nextScreen() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Each login leaves its own user's whole session, in place of the one before. */
    @Test
    public void passwordTabLogsIn() {
        // Signing in another user first shows that the login replaces that session instead of
        // merging with it.
        TestSupport.signIn("13900000002", "654321");
        // A new screen is built after signIn, and the one from setUp is left unused.
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.et_account, "13900000001");
        type(R.id.et_pass, "123456");
        TestSupport.click(screen.findViewById(R.id.tv_login));
        assertTrue(TestSupport.idleUntil(screen::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginManger.checkOnLogin(screen));
        TestSupport.assertSession("13900000001");
    }

    /** A live LoginMsgActivity (as event 7 opens it) takes the data-less event 5 without a fault. */
    @Test
    public void smsTabLogsInAndLeavesLiveLoginScreenWhole() {
        LoginMsgActivity live = Robolectric.buildActivity(LoginMsgActivity.class).setup().get();
        // The second child of the tab layout is the SMS-code tab, and clicking it must show the
        // code layout.
        TestSupport.click(((ViewGroup) screen.findViewById(R.id.tabLayout)).getChildAt(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_code_login).getVisibility());
        type(R.id.et_mobile, "13900000002");
        TestSupport.click(screen.findViewById(R.id.tv_getCode));
        // Waits for the server to record a code rather than for a toast.
        assertTrue(TestSupport.idleUntil(() -> ApiStandIn.lastSmsCode("13900000002") != null));
        type(R.id.et_code, ApiStandIn.lastSmsCode("13900000002"));
        TestSupport.click(screen.findViewById(R.id.tv_login));
        assertTrue(TestSupport.idleUntil(screen::isFinishing));
        TestSupport.assertSession("13900000002");
        // An empty EventBus log means the login event reached the live LoginMsgActivity without
        // raising an error there.
        assertTrue(ShadowLog.getLogsForTag("EventBus").isEmpty());
        assertFalse(live.isFinishing());
    }

    @Test
    public void inputChecksAndLinks() {
        TestSupport.click(screen.findViewById(R.id.tv_login));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_account, "13900000001");
        TestSupport.click(screen.findViewById(R.id.tv_login));
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        type(R.id.et_pass, "12345");
        TestSupport.click(screen.findViewById(R.id.tv_login));
        assertEquals("请输入6-12位的登录密码", ShadowToast.getTextOfLatestToast());

        // Switching tabs runs the code tab's own checks, which start again from the mobile field.
        TestSupport.click(((ViewGroup) screen.findViewById(R.id.tabLayout)).getChildAt(1));
        TestSupport.click(screen.findViewById(R.id.tv_login));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_mobile, "13900000002");
        TestSupport.click(screen.findViewById(R.id.tv_login));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(R.id.et_code, "000000");
        TestSupport.click(screen.findViewById(R.id.tv_login));
        assertTrue(TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Either outcome would mean the refused code still logged the user in.
        assertFalse(screen.isFinishing() || LoginManger.checkOnLine());

        TestSupport.click(screen.findViewById(R.id.tv_regist));
        assertEquals(RegistActivity.class.getName(), nextScreen());
        TestSupport.click(screen.findViewById(R.id.tv_forget));
        assertEquals(ForgetPassActivity.class.getName(), nextScreen());
        assertEquals(0x7f09047c, R.id.tv_wx);
        assertEquals(0x7f090465, R.id.tv_weibo);
        // Neither tap may start a screen or close this one, as the two checks below confirm.
        TestSupport.click(screen.findViewById(R.id.tv_wx));
        TestSupport.click(screen.findViewById(R.id.tv_weibo));
        assertNull(nextScreen());
        assertFalse(screen.isFinishing());
    }

    /** An openid not bound yet goes on to bind a phone; once bound, QQ logs straight in. */
    @Test
    public void qqLoginGoesToBindThenLogsIn() {
        TestSupport.click(screen.findViewById(R.id.tv_qq));
        // The bind Intent appears only after pending work has run, hence the wait.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        // Binding also logs in, leaving a session that the next line signs out of.
        BindMobileActivityTest.bindExisting(bind);

        LoginManger.loginOut();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.click(again.findViewById(R.id.tv_qq));
        assertTrue(TestSupport.idleUntil(again::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Once the account is bound, the QQ login gets the token stored for that user on the
        // server.
        assertEquals(ApiStandIn.user("13900000001").get("access_token").getAsString(), LoginManger.getUserToken());
        // Null confirms that no second bind screen was started.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
