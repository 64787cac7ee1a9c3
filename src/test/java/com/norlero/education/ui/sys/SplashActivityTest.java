/*
 * Checks how SplashActivity leads to MinusBottleActivity: after a 1-second countdown, or at once
 * on a tap on the skip label or the welcome image. In the ad mode, set through SPUtils, skipping
 * leads there once, and nothing more is started after the activity is destroyed. Only the ad test
 * resets the server, while every test waits for requests in tearDown.
 */
package com.norlero.education.ui.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.news.MinusBottleActivity;
import com.norlero.education.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The splash counts down 1 s to the bottle home; a tap on the skip label goes there at once. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void countdownLeadsToBottleHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The countdown starts at 1 second.
        assertEquals("跳过 1", ((TextView) splash.findViewById(R.id.jump_tv)).getText().toString());
        // 900 ms is short of the countdown, so nothing has started yet, and the further 100 ms
        // makes 1000 ms, when the start happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MinusBottleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnSkipLeadsThereAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.click(splash.findViewById(R.id.jump_tv));
        assertEquals(MinusBottleActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnWelcomeImageLeadsThereToo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.click(splash.findViewById(R.id.image_welcome));
        assertEquals(MinusBottleActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipOnAdSplashLeadsThereOnce() {
        TestSupport.freshServer();
        // A local ad path is saved before the activity is built, which puts the splash into its ad
        // mode.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).setSplashAdLocalPath("/sdcard/ad.png");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        TestSupport.click(splash.findViewById(R.id.jump_tv));
        assertEquals(MinusBottleActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The activity is destroyed after the skip, and 3 seconds are idled, so a timer left
        // running would have fired by then. The null shows that no second start followed.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
