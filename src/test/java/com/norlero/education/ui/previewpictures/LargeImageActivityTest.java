/*
 * Opens LargeImageActivity with an image URL, waits until the save button appears, saves, and
 * checks the toast and the file written to Constant.DEFAULT_SAVE_IMAGE_PATH. A tap on the image
 * then closes the screen.
 */
package com.norlero.education.ui.previewpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.base.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The image downloads into the zoom view; save copies it to the pictures folder; a tap closes. Native graphics, as the start runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LargeImageActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @Test
    public void showsAndSavesImage() {
        // The storage permission and the mounted state are both set before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeImageActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.image), "http://app.example/img/help1.png");
        LargeImageActivity large = Robolectric.buildActivity(LargeImageActivity.class, intent).setup().get();
        View save = large.findViewById(R.id.iv_save);
        // iv_save turning visible is used as the sign that the image has finished loading.
        assertTrue(TestSupport.idleUntil(() -> save.getVisibility() == View.VISIBLE));
        save.performClick();
        // The wait's result is not asserted. If no toast appears, the next assertEquals fails on
        // null.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one file is expected, so the folder must be empty when the test starts, and its
        // name must start with "IMG_".
        File[] saved = new File(Constant.DEFAULT_SAVE_IMAGE_PATH).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("IMG_"));

        // A tap on the zoom view finishes the activity at once, with no idling.
        large.findViewById(R.id.imageView).performClick();
        assertTrue(large.isFinishing());
    }
}
