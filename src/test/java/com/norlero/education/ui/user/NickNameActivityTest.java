/*
 * Walks the nickname edit that starts from PersonalInfoActivity. setUp opens the profile, waits
 * for it to load, clicks the nickname row and builds NickNameActivity from the intent the profile
 * started, so both screens stay live for the whole test. The tests then find the saved name in
 * three places and check that an empty name is refused.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** The nickname opened from the profile is saved on the stand-in, in prefs and on the profile, and the next edit opens with it; empty is refused. */
@RunWith(RobolectricTestRunner.class)
public class NickNameActivityTest {

    /**
     * The profile screen is kept so a test can read its label after NickNameActivity finishes and
     * click its row again.
     */
    private PersonalInfoActivity info;
    private NickNameActivity nick;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000001", "123456");
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // the wait dialog closes when the second profile request (class_manage) has answered too
        TestSupport.idleUntil(() -> "海边的风".equals(((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString())
                && !ShadowDialog.getLatestDialog().isShowing());
        info.findViewById(R.id.layout_nick_name).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so this is the
        // single intent that carries the current nickname into the edit screen.
        Intent intent = shadowOf(info).getNextStartedActivity();
        nick = Robolectric.buildActivity(NickNameActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void savesNewNickname() {
        assertEquals("海边的风", ((EditText) nick.findViewById(R.id.editText2)).getText().toString());
        ((EditText) nick.findViewById(R.id.editText2)).setText("听海的人");
        // Calls the save action directly instead of clicking a view.
        nick.actionRightClickEvent();
        assertTrue(TestSupport.idleUntil(nick::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("听海的人", ApiStandIn.user("13900000001").get("realname").getAsString());
        assertEquals("听海的人", SPUtils.getInstance(nick).getUserInfo().getRealname());
        assertEquals("听海的人", ((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString());
        // A second click on the row must send the new name as the nick_name extra, which shows
        // that both the label and the outgoing intent were updated.
        TestSupport.click(info.findViewById(R.id.layout_nick_name));
        assertEquals("听海的人", shadowOf(info).getNextStartedActivity().getStringExtra("nick_name"));
    }

    @Test
    public void emptyNicknameIsRefused() {
        nick.findViewById(R.id.imageView4).performClick();
        // No looper idle runs between this save and the toast check, so the refusal has to show
        // synchronously, before any request is made.
        nick.actionRightClickEvent();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // realname in ApiStandIn still holds the old name, so nothing was sent.
        assertEquals("海边的风", ApiStandIn.user("13900000001").get("realname").getAsString());
    }
}
