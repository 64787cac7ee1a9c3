/*
 * BrowserActivity.startBrowserActivity builds an intent, which is captured from a plain launcher
 * activity and used to start BrowserActivity. The test checks the title in the title bar and the
 * URL loaded into the WebView.
 */
package com.norlero.education.ui.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norlero.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** startBrowserActivity(context, title, url) opens the url under that title. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void opensTheUrlWithItsTitle() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserActivity.startBrowserActivity(from, "广告", "http://app.example/board/1.html");
        Intent intent = shadowOf(from).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ViewGroup bar = browser.getBaseTitleBar();
        // The title is read from the last child of the base title bar.
        assertEquals("广告", ((TextView) bar.getChildAt(bar.getChildCount() - 1)).getText().toString());
        // The WebView shadow records the URL passed to loadUrl.
        assertEquals("http://app.example/board/1.html",
                shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());
    }
}
