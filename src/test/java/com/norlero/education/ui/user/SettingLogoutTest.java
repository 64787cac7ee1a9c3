/*
 * Builds MainActivity and SettingActivity with a user signed in, then confirms logout from the
 * settings. When ApiStandIn accepts the request, the session ends, the settings screen finishes
 * and MainActivity hands over to LoginQuickActivity. When ApiStandIn was reset first, the refused
 * token takes the same route to login with a re-login toast, while the settings screen stays open.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.MainActivity;
import com.norlero.education.utils.LoginManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** Log out from the settings (LOGINOUT), and the forced re-login when the token is refused (NEED_RELOGON). */
@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {

    private MainActivity main;
    private SettingActivity screen;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000001", "123456");
        // MainActivity is built so assertBackAtLogin can watch it finish and read the intent it
        // starts.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    private void logOut() {
        TestSupport.click(screen.findViewById(R.id.tv_loginout));
        // The home's version answer may show its dialog after this one: take the confirmation itself
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Having the confirm button is what marks the logout confirmation among any other
            // dialogs that are showing.
            if (d.isShowing() && d.findViewById(R.id.dialog_classset_on) != null) {
                TestSupport.click(d.findViewById(R.id.dialog_classset_on));
                return;
            }
        }
        // Reached only when no showing dialog has the confirm button.
        fail("no logout confirmation shown");
    }

    private void assertBackAtLogin() {
        assertTrue(TestSupport.idleUntil(main::isFinishing));
        assertFalse(LoginManger.checkOnLine());
        assertEquals(LoginQuickActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsSessionAndOpensLogin() {
        logOut();
        assertTrue(TestSupport.idleUntil(screen::isFinishing));
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        // The stored access_token is JSON null after logout, so the token was cleared in
        // ApiStandIn as well as on the client.
        assertTrue(ApiStandIn.user("13900000001").get("access_token").isJsonNull());
        assertBackAtLogin();
    }

    @Test
    public void refusedTokenForcesReLogin() {
        // Resetting ApiStandIn after signIn leaves the client holding a token that ApiStandIn no
        // longer knows.
        ApiStandIn.reset();
        logOut();
        assertBackAtLogin();
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        // On this path only MainActivity finishes. The settings screen stays open.
        assertFalse(screen.isFinishing());
    }
}
