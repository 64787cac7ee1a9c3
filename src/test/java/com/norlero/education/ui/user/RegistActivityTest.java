/*
 * Exercises RegistActivity with no session. getCode fills the mobile and waits for the toast from
 * the code request. submit fills the code and password and clicks register. One test registers
 * with the code ApiStandIn last issued, then proves the new session works by opening the profile
 * and renaming the user. The other tests check the agreement link and each input refusal in turn.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.sys.WebDataView1Activity;
import com.norlero.education.utils.LoginManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** Register with mobile, SMS code and password (from LoginActivity's register link); the new user's profile works. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    private RegistActivity screen;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        // Logging out after freshServer means registration is the only way a session can arise,
        // which assertSession then confirms.
        LoginManger.loginOut();
        screen = Robolectric.buildActivity(RegistActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    /**
     * The caller names the toast it expects from the code request: success for a new mobile, the
     * already-registered message for a taken one.
     */
    private void getCode(String mobile, String toast) {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(mobile);
        TestSupport.click(screen.findViewById(R.id.tv_getCode));
        assertTrue(TestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Only fills the fields and clicks. Callers that expect an answer from ApiStandIn wait for it
     * themselves, while local refusals are read straight away.
     */
    private void submit(String code, String pass) {
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_pass)).setText(pass);
        TestSupport.click(screen.findViewById(R.id.tv_regist));
    }

    @Test
    public void registerCreatesUserAndLogsIn() {
        getCode("13900000009", "验证码获取成功");
        // lastSmsCode reads back the code ApiStandIn issued for this mobile, so the submitted code
        // matches it.
        submit(ApiStandIn.lastSmsCode("13900000009"), "abc123");
        assertTrue(TestSupport.idleUntil(screen::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", ApiStandIn.user("13900000009").get("password").getAsString());
        TestSupport.assertSession("13900000009");

        // A new profile screen loads with the session from registration. The mobile label matching
        // shows the token is accepted.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> "13900000009".equals(((TextView) info.findViewById(R.id.tv_mobile)).getText().toString())));
        TestSupport.click(info.findViewById(R.id.layout_nick_name));
        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) nick.findViewById(R.id.editText2)).setText("新瓶友");
        nick.actionRightClickEvent();
        assertTrue(TestSupport.idleUntil(nick::isFinishing));
        assertEquals("新瓶友", ((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void agreementLinkOpensRegisterAgreement() {
        TextView role = screen.findViewById(R.id.tv_role);
        assertEquals("注册/登录即代表同意《注册协议》", role.getText().toString());
        ((Spanned) role.getText()).getSpans(0, role.length(), ClickableSpan.class)[0].onClick(role);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebDataView1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("注册协议", next.getStringExtra("title"));
        assertEquals("register_agreement", next.getStringExtra("content"));
    }

    @Test
    public void inputChecksAndRefusals() {
        // The mobile field is still empty, so the mobile refusal shows even though both code and
        // password are filled.
        submit("1", "abc123");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // 13900000001 is already a user, so the code request is refused. The mobile is then
        // switched to a free number for the remaining checks.
        getCode("13900000001", "该手机号已注册");
        ((EditText) screen.findViewById(R.id.et_mobile)).setText("13900000009");
        submit("", "abc123");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        submit("1", "");
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        // Five characters is one below the 6 to 12 range that the message names.
        submit("1", "abc12");
        assertEquals("请输入6-12位的登录密码", ShadowToast.getTextOfLatestToast());
        // No code was requested for this mobile, so this well-formed code passes the local checks
        // and is refused only in the answer, hence the wait.
        submit("000000", "abc123");
        assertTrue(TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After all these refusals the screen is still open and no session exists.
        assertFalse(screen.isFinishing() || LoginManger.checkOnLine());
    }
}
