/*
 * Checks MainActivity's startup and how it reacts afterwards. With a user signed in, it sets the
 * push alias and a custom notification builder, loads another user's IM info from the server and
 * offers the UpdateVersionDialog. With versionCode raised before launch, it offers no dialog and
 * AboutActivity reports no new version. The last test walks the back-twice exit, then sends
 * EventBus events to fresh shells and checks the window's status bar flag, the login state and the
 * activity started.
 */
package com.norlero.education.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.dialog.UpdateVersionDialog;
import com.norlero.education.ui.sys.AboutActivity;
import com.norlero.education.ui.user.LoginQuickActivity;
import com.norlero.education.utils.LoginManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;
import standin.ApiStandIn;

/** The main shell's IM, push and update check, back twice to exit, and the events it handles. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void shellSetsPushAndImAndOffersTheUpdate() {
        TestSupport.signIn("13900000001", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        // isForeground is a static flag, and it must be true once the activity has gone through
        // setup.
        assertTrue(MainActivity.isForeground);
        // The push alias is the signed-in user's id as a string.
        assertEquals(String.valueOf(LoginManger.getUserId()), JPushInterface.getAlias());
        // Builder slot 2 must hold a CustomPushNotificationBuilder.
        assertTrue(JPushInterface.getPushNotificationBuilder(2) instanceof CustomPushNotificationBuilder);

        // The uid is read from ApiStandIn's seed, not hard-coded, and the IM user info only shows
        // up once the request answers, hence the wait.
        String uid = ApiStandIn.user("13900000002").get("uid").getAsString();
        assertTrue(TestSupport.idleUntil(() -> RongIM.getInstance().getUserInfo(uid) != null));
        UserInfo info = RongIM.getInstance().getUserInfo(uid);
        assertEquals("瓶友小林", info.getName());

        // The update dialog also waits on a response, so the test idles for it before reading the
        // description.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1. 修复已知问题\n2. 优化瓶子浏览体验", ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
    }

    @Test
    public void currentVersionGetsNoDialogAndAboutSaysSo() {
        PackageInfo pkg = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // versionCode is set to 2 on the package info before launch; with it, the app counts as
        // current, so no dialog appears and About shows no new version.
        pkg.versionCode = 2;
        Robolectric.buildActivity(MainActivity.class).setup();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView news = about.findViewById(R.id.tv_verion_new);
        assertTrue(TestSupport.idleUntil(() -> "无新版".equals(news.getText().toString())));
        about.findViewById(R.id.layout_version).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // Neither the shell's startup nor the click in About may leave any dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceExitsAndEventsActOnTheShell() {
        TestSupport.signIn("13900000001", "123456");
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shell.get();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Idling 2100 ms lets the first press expire, so the next press only shows the toast again
        // and the third press, which follows at once, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        shell.destroy();

        shell = Robolectric.buildActivity(MainActivity.class).setup();
        main = shell.get();
        View decor = main.getWindow().getDecorView();
        // The "white" refresh clears the light status bar flag on the decor view, and "black" sets
        // it.
        EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.REFRESH_IMMERSION_BAR, "white"));
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.REFRESH_IMMERSION_BAR, "black"));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        // A NEED_RELOGON event signs the user out, clears the push alias, finishes the shell and
        // starts LoginQuickActivity.
        EventBusUtils.sendEvent(new EventBusEvent(EventConfig.NEED_RELOGON));
        assertFalse(LoginManger.checkOnLine());
        assertNull(JPushInterface.getAlias());
        assertTrue(main.isFinishing());
        assertEquals(LoginQuickActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shell.destroy();

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An event with code 12 and no payload also finishes a freshly built shell.
        EventBusUtils.sendEvent(new EventBusEvent(12));
        assertTrue(main.isFinishing());
    }
}
