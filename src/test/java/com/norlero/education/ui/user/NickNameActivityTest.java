package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** J26: the new nickname is saved on the stand-in and in prefs; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class NickNameActivityTest {

    private NickNameActivity nick;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NickNameActivity.class)
                .putExtra("nick_name", "海边的风").putExtra("classId", 0).putExtra("role", 1);
        nick = Robolectric.buildActivity(NickNameActivity.class, intent).setup().get();
    }

    @Test
    public void savesNewNickname() {
        ((EditText) nick.findViewById(R.id.editText2)).setText("听海的人");
        nick.actionRightClickEvent();
        assertTrue(TestSupport.idleUntil(nick::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("听海的人", ApiStandIn.user("13900000001").get("realname").getAsString());
        assertEquals("听海的人", SPUtils.getInstance(nick).getUserInfo().getRealname());
    }

    @Test
    public void emptyNicknameIsRefused() {
        nick.findViewById(R.id.imageView4).performClick();
        nick.actionRightClickEvent();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("海边的风", ApiStandIn.user("13900000001").get("realname").getAsString());
    }
}
