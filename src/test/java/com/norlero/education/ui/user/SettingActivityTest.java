/*
 * Checks SettingActivity in two states. Signed in, the identity label and cache size show, the
 * clear-cache dialog empties the cache, and the message row opens MsgSetActivity. Not signed in,
 * each row refuses with a toast and starts nothing.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The identity label and cache size show; confirming the dialog clears the cache; rows need an identity. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void showsIdentityAndClearsCache() throws Exception {
        TestSupport.signIn("13900000001", "123456");
        // A 4096-byte file in the cache dir makes the size label differ from the empty-cache
        // string when the screen opens.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = setting.findViewById(R.id.tv_cache_size);
        assertEquals("教师", ((TextView) setting.findViewById(R.id.tv_identity)).getText().toString());
        assertNotEquals(setting.getString(R.string.empty_cache), size.getText().toString());

        setting.findViewById(R.id.layout_cache).performClick();
        // The confirm button in the latest dialog runs the clear. The toast, the label and the
        // file's removal are all checked afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_classset_on).performClick();
        assertTrue(TestSupport.idleUntil(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(setting.getString(R.string.empty_cache), size.getText().toString());
        assertFalse(cached.exists());

        TestSupport.idleUntil(() -> true);
        setting.findViewById(R.id.setting_xxtx).performClick();
        assertEquals(MsgSetActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsNeedAnIdentity() {
        // This test skips signIn, so the screen opens without an identity.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_change_password).performClick();
        assertEquals("请先加入班级或创建班级", ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(() -> true);
        setting.findViewById(R.id.setting_xxtx).performClick();
        assertEquals("请先加入班级或创建班级", ShadowToast.getTextOfLatestToast());
        // Neither refused click started an activity.
        assertNull(shadowOf(setting).getNextStartedActivity());
    }
}
