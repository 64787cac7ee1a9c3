/*
 * Checks three helpers. DialogUtil's dialogs report button taps to a DialogInterfaceControl,
 * ImageJsonDeserializer returns an Image only when an address is present, and GlideImageUtil shows
 * a circular bitmap or a grey placeholder. Dialogs are driven by finding a visible button by its
 * text on the latest dialog, so each dialog must be tapped before the next one is made. Otherwise
 * tap would act on the wrong one.
 */
package com.caltezo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.caltezo.entity.Image;
import com.caltezo.utils.gson.ImageJsonDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.sys.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DialogUtil's dialogs report their buttons to DialogInterfaceControl; Glide loaders; the Image reader. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    private AboutActivity host;
    private final List<String> got = new ArrayList<>();
    /**
     * Records which callback fired. The whole sequence is compared once, at the end.
     */
    private final DialogInterfaceControl control = new DialogInterfaceControl() {
        public void onCancel() { got.add("cancel"); }
        public void onConfirm() { got.add("confirm"); }
    };

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    /** Taps the shown button labelled TEXT of the latest dialog; returns that dialog. */
    private static Dialog tap(String text) {
        // Idles first, so the dialog just requested is showing and its views exist.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // findViewsWithText matches substrings, so an exact, shown match is required. For
            // example, 确定 also occurs inside the message 确定退出登录？.
            if (v.isShown() && ((android.widget.TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return d;
            }
        }
        // Fails with the missing label when no shown view has exactly this text.
        throw new AssertionError("no button " + text);
    }

    @Test
    public void buttonsReachTheControl() {
        DialogUtil.setNormalDialog(host, "确定退出登录？", control);
        // A cancel tap must close the dialog as well as report.
        assertFalse(tap("取消").isShowing());
        DialogUtil.setNormalDialog(host, "提示", "确定清除缓存？", control);
        tap("确定");
        DialogUtil.setNormalDialogWithBtText(host, "确定删除？", control, "不了", "删除");
        tap("删除");
        DialogUtil.setMaterialDialog(host, "确定？", control);
        assertFalse(tap("取消").isShowing());
        DialogUtil.setMaterialDialog(host, "确定？", control);
        tap("确定");
        // The one-button dialog accepts a null control, so its tap closes it and adds nothing to
        // got.
        DialogUtil.setNormalOneBtnDialog(host, "已保存", null);
        assertFalse(tap("确认").isShowing());
        // Six taps give four entries. The null-control tap adds none, and only one of the two
        // cancel taps reports, so this list fixes which dialogs call onCancel.
        assertEquals(Arrays.asList("cancel", "confirm", "confirm", "confirm"), got);
    }

    @Test
    public void imageReaderKeepsOnlyImagesWithAnAddress() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Image.class, new ImageJsonDeserializer()).create();
        Image image = gson.fromJson("{\"thumb\":\"t.jpg\",\"href\":\"h.jpg\",\"h\":40,\"w\":30}", Image.class);
        // With thumb, href, h and w all present, each field is copied exactly as given.
        assertEquals(Arrays.asList("t.jpg", "h.jpg", 40, 30),
                Arrays.asList(image.getThumb(), image.getHref(), image.getH(), image.getW()));
        // A thumb alone gives null rather than a half-filled Image, and a bare JSON string does
        // the same.
        assertNull(gson.fromJson("{\"thumb\":\"t.jpg\"}", Image.class));
        assertNull(gson.fromJson("\"h.jpg\"", Image.class));
    }

    @Test
    public void glideLoadersShowTheImageOrThePlaceholder() {
        ImageView avatar = new ImageView(host);
        ImageView missing = new ImageView(host);
        // A fixed 60 by 60 size gives the load a concrete target size.
        avatar.setLayoutParams(new android.view.ViewGroup.LayoutParams(60, 60));
        GlideImageUtil.loadCircleImage(host, com.norlero.education.R.mipmap.logo, avatar);
        GlideImageUtil.loadRoundImage(host, "", missing);
        // An empty url shows the grey placeholder at once, before any idling.
        assertEquals(0xFFE0E0E0, ((ColorDrawable) missing.getDrawable()).getColor());
        // Keeps idling until the circle load has set a bitmap on the view.
        assertTrue(TestSupport.idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable));
        Bitmap circle = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // The circle crop yields a square bitmap.
        assertEquals(circle.getWidth(), circle.getHeight());
        // Still the placeholder after idling, because the empty url never resolves to an image.
        assertEquals(0xFFE0E0E0, ((ColorDrawable) missing.getDrawable()).getColor());
    }
}
