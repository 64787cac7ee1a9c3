package com.norlero.education;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.norlero.education.ui.user.LoginQuickActivity;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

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
     * Idles the main looper until no request is queued or running, in OkGo or in Glide's image pools, and every answer
     * has reached its screen, at most 10 s. A test that built screens which send requests calls it when it ends, so that
     * no late answer runs in the next test.
     */
    public static void awaitRequests() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        int[] quiet = {0};
        // An answer is posted before its call or load leaves its pool, so with none left the looper holds every answer.
        // Twice in a row: a pool's thread that has just taken a load does not count it as running for a moment.
        if (!idleUntil(() -> (calls.queuedCallsCount() + calls.runningCallsCount() + imageLoads() == 0
                && shadowOf(Looper.getMainLooper()).isIdle() ? ++quiet[0] : (quiet[0] = 0)) == 2)) {
            throw new AssertionError("requests still running when the test ended: " + calls.runningCalls()
                    + ", image loads: " + imageLoads());
        }
    }

    /**
     * Image loads queued or running in Glide's pools, 0 before Glide starts. Glide has no public count; stopping its pools
     * (Glide.tearDown) would interrupt a load, and an interrupted host lookup leaves the name unknown for 10 s.
     */
    private static int imageLoads() {
        try {
            Object glide = field(Glide.class, null, "glide");
            if (glide == null) {
                return 0;
            }
            Object jobs = field(Engine.class, field(Glide.class, glide, "engine"), "engineJobFactory");
            int loads = 0;
            for (String pool : new String[]{"diskCacheExecutor", "sourceExecutor", "sourceUnlimitedExecutor", "animationExecutor"}) {
                ThreadPoolExecutor executor = (ThreadPoolExecutor) field(GlideExecutor.class, field(jobs.getClass(), jobs, pool), "delegate");
                loads += executor.getActiveCount() + executor.getQueue().size();
            }
            return loads;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Starts the API stand-in (once per JVM) and puts it back to its seed state. Statics outlive a test's
     * application in Robolectric's sandbox: SPUtils' singleton (with the tokens saved before, void now) is dropped,
     * and ButterKnife's click debouncer, left shut when a test ends before its re-enable ran, is opened.
     */
    public static void freshServer() {
        ApiStandIn.start();
        ApiStandIn.reset();
        try {
            Field instance = SPUtils.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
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

    /** The stored session is the stand-in's user MOBILE: USER_INFO, token, uid, role and IM token. */
    public static void assertSession(String mobile) {
        JsonObject user = ApiStandIn.user(mobile);
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(mobile, sp.getUserInfo().getMobile());
        assertEquals(user.get("access_token").getAsString(), sp.getUserToken());
        assertEquals(user.get("uid").getAsInt(), sp.getUserID());
        assertEquals(user.get("app_group").getAsInt(), sp.getIdentityID());
        assertEquals(user.get("im_token").getAsString(), sp.geImToken());
    }

    /** Clicks and idles the main looper: ButterKnife lets the next click through only after that (a static flag). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the open InputDialog and taps its send button. */
    public static void send(String text) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_et)).setText(text);
        input.findViewById(R.id.input_send).performClick();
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

    /** Drags the wheel with a finger, a few pixels a move, until it rests on POSITION (or its end), then lifts. */
    public static void drag(WheelPicker wheel, int position) {
        float y = 400;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < 3000 && wheel.getCurrentItemPosition() != position; i++) {
            y += wheel.getCurrentItemPosition() > position ? 6 : -6;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }
}
