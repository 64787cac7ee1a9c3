package com.norlero.education;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.norlero.education.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import standin.ApiStandIn;

/**
 * The start (README): the app in its host, Robolectric, with the API stand-in serving. Launches the
 * manifest's launcher activity, follows the app to the first screen it opens and writes a PNG of each
 * screen to target/screens/. Not a test: run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("App is created from the manifest", app instanceof App);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        Activity first = launchAndShow(launch, "1-");

        // the splash counts down its 1 s, then opens the next screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertNotNull("the launcher screen opens the next one", next);
        launchAndShow(next, "2-");
    }

    private static Activity launchAndShow(Intent intent, String prefix) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // wait for the stand-in's answer and the pictures it names
        ImageView picture = activity.findViewById(R.id.minusbottle_bg);
        TestSupport.idleUntil(() -> picture == null || picture.getDrawable() != null);
        TestSupport.shot(activity, prefix + type.getSimpleName());
        System.out.println("screen: " + type.getName() + " -> target/screens/" + prefix + type.getSimpleName() + ".png");
        return activity;
    }
}
