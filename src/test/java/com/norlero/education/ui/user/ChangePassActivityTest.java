/*
 * Opens ChangePassActivity for a signed-in seed user and drives it through submit. submit fills
 * the old, new and repeat fields, fires the title bar's right action and returns the toast that
 * follows. One test checks that a good change finishes the screen and updates the stored password.
 * The other walks each refusal in order and confirms that the password is left unchanged.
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

/** The password changes on the stand-in; each rule of the form, and a wrong old password, is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChangePassActivityTest {

    private ChangePassActivity screen;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000001", "123456");
        screen = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    private String submit(String old, String pass, String again) {
        ((EditText) screen.findViewById(R.id.et_pass_orgin)).setText(old);
        ((EditText) screen.findViewById(R.id.et_pass)).setText(pass);
        ((EditText) screen.findViewById(R.id.et_pass_agagin)).setText(again);
        // Cleared first so the wait ends on the toast from this submit, not on one left from an
        // earlier call.
        ShadowToast.reset();
        screen.actionRightClickEvent();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changesPassword() {
        assertEquals("修改成功", submit("123456", "abc12345", "abc12345"));
        assertTrue(screen.isFinishing());
        assertEquals("abc12345", ApiStandIn.user("13900000001").get("password").getAsString());
    }

    @Test
    public void refusesBadInput() {
        assertEquals("请输入原始密码", submit("", "abc12345", "abc12345"));
        assertEquals("请输入新密码", submit("123456", "", ""));
        // Five characters is one below the six-character minimum that the message names.
        assertEquals("请输入6-12位的新密码", submit("123456", "abc12", "abc12"));
        assertEquals("请再次输入新密码", submit("123456", "abc12345", ""));
        assertEquals("两次输入密码不一致", submit("123456", "abc12345", "abc12346"));
        // This is the only case that passes every local check, so it is the one that reaches the
        // server, which rejects the old password.
        assertEquals("原密码错误", submit("111111", "abc12345", "abc12345"));
        assertEquals("123456", ApiStandIn.user("13900000001").get("password").getAsString());
    }
}
