/*
 * Drives BindMobileActivity as LoginActivity's QQ login reaches it. open fills a mobile and
 * requests a code, and submit fills the code and both password fields and taps submit. The
 * new-account password layout is shown only for a number the server does not know. bindExisting
 * covers a known number and is called from LoginActivityTest. The test here walks each local check
 * for a new account, then a wrong code, then the right code.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** Bind a phone to a QQ account that has none, as LoginActivity's QQ login sends the user here. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {

    /**
     * Static so the static helpers, including bindExisting called from another test class, share
     * the screen that open created.
     */
    private static BindMobileActivity screen;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        // Starts signed out, so the session checks at the end can pass only through this bind.
        LoginManger.loginOut();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    /**
     * Returns only after the success toast, so every later submit runs after the server has issued
     * a code for that mobile.
     */
    private static void open(Intent intent, String mobile) {
        screen = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(mobile);
        TestSupport.click(screen.findViewById(R.id.tv_getCode));
        assertTrue(TestSupport.idleUntil(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static void submit(String code, String pass, String again) {
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_pass)).setText(pass);
        ((EditText) screen.findViewById(R.id.et_pass_agagin)).setText(again);
        TestSupport.click(screen.findViewById(R.id.tv_submit));
    }

    /**
     * Uses the Intent that LoginActivity actually starts after a QQ tap, so BindMobileActivity
     * gets whatever extras that flow puts in it.
     */
    private static Intent fromQqLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.click(login.findViewById(R.id.tv_qq));
        assertTrue(TestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        return shadowOf(login).getNextStartedActivity();
    }

    /** The existing-account case, run from LoginActivityTest's QQ login: binds seed user 13900000001. */
    static void bindExisting(Intent intent) {
        open(intent, "13900000001");
        assertEquals(View.GONE, screen.findViewById(R.id.layout_new_account).getVisibility());
        // With the password layout hidden, empty passwords still log in, as the asserts below
        // require.
        submit(ApiStandIn.lastSmsCode("13900000001"), "", "");
        assertTrue(TestSupport.idleUntil(screen::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        TestSupport.assertSession("13900000001");
    }

    @Test
    public void newAccountIsCreatedAfterItsChecks() {
        open(fromQqLogin(), "13900000009");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_new_account).getVisibility());
        String code = ApiStandIn.lastSmsCode("13900000009");
        // The code is read once here. The checks then run in the order code, password, length,
        // repeat, match, and each toast appears at once without a server call.
        submit("", "abc123", "abc123");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        submit(code, "", "");
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        submit(code, "abc", "abc");
        assertEquals("请输入6-12位的登录密码", ShadowToast.getTextOfLatestToast());
        submit(code, "abc123", "");
        assertEquals("请再次输入登录密码", ShadowToast.getTextOfLatestToast());
        submit(code, "abc123", "abc124");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        submit("000000", "abc123", "abc123");
        assertTrue(TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A rejected code must leave the screen open so the user can try again.
        assertFalse(screen.isFinishing());

        submit(code, "abc123", "abc123");
        assertTrue(TestSupport.idleUntil(screen::isFinishing));
        assertEquals("abc123", ApiStandIn.user("13900000009").get("password").getAsString());
        TestSupport.assertSession("13900000009");
    }
}
