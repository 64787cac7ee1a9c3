package com.norlero.education;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.norlero.education.ui.user.LoginQuickActivity;
import com.norlero.education.utils.LoginManger;

import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** What the tests and the start share: waiting for the stand-in's answers, and screenshots. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds (answers come from OkHttp's threads), at most 10 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Starts the API stand-in (once per JVM) and puts it back to its seed state. The reset drops every token, so the
     * app is logged out too (SPUtils keeps its instance, and so its values, from one test to the next). ButterKnife's
     * @OnClick takes no click until a runnable it posts has run; Robolectric drops the main looper's queue when a test
     * ends, so that is made good here too.
     */
    public static void freshServer() {
        ApiStandIn.start();
        ApiStandIn.reset();
        LoginManger.loginOut();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through LoginQuickActivity, as a user would, and waits until the token is saved. */
    public static void signIn(String mobile, String password) {
        LoginManger.loginOut();
        LoginQuickActivity login = Robolectric.buildActivity(LoginQuickActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        if (!idleUntil(LoginManger::checkOnLine)) {
            throw new AssertionError("sign-in as " + mobile + " did not finish");
        }
    }

    /** Draws the activity's window into target/screens/NAME.png and returns that bitmap. */
    public static Bitmap shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
