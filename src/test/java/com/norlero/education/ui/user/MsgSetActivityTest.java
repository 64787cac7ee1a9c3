/*
 * Drives MsgSetActivity under Robolectric with one user signed in on a freshly reset ApiStandIn,
 * and checks both directions of the settings round trip: the two switches show the stored flags,
 * and a toggle is written back.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** The switches show the stand-in's settings, and turning sound off is saved there. */
@RunWith(RobolectricTestRunner.class)
public class MsgSetActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000001", "123456");
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void loadsAndSavesSwitches() {
        MsgSetActivity screen = Robolectric.buildActivity(MsgSetActivity.class).setup().get();
        SwitchButton sound = screen.findViewById(R.id.switch_button);
        SwitchButton shock = screen.findViewById(R.id.switch_button1);
        // Both switches must come on, so this user's stored sound and shock flags start switched
        // on. The result of idleUntil is asserted, so a load that never arrives fails here.
        assertTrue(TestSupport.idleUntil(() -> sound.isChecked() && shock.isChecked()));
        sound.toggle();
        assertTrue(TestSupport.idleUntil(() -> {
            JsonObject user = ApiStandIn.user("13900000001");
            // Shock must still read 1, so toggling sound must leave the other stored flag
            // unchanged.
            return !sound.isChecked() && user.get("sound").getAsInt() == 0 && user.get("shock").getAsInt() == 1;
        }));
    }
}
