/*
 * Opens WebDataView1Activity with a title and a content value. An agreement key such as
 * "register_agreement" is fetched and passed to loadDataWithBaseURL, and any other content goes to
 * loadUrl. pageLayout finds the PageLayout that wraps the WebView. By what the tests assert, its
 * child 2 shows on empty text, child 3 on a failed fetch and retries when tapped, child 1 shows
 * right after the retry tap, and child 0 shows once text has loaded.
 */
package com.norlero.education.ui.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.caltezo.widget.pagelayout.PageLayout;
import com.norlero.education.R;
import com.norlero.education.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.ApiStandIn;

/** An agreement key loads its text from the stand-in (empty and error states, retry); other content is a url. */
@RunWith(RobolectricTestRunner.class)
public class WebDataView1ActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    private static WebDataView1Activity open(String title, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDataView1Activity.class)
                .putExtra("title", title).putExtra("content", content);
        return Robolectric.buildActivity(WebDataView1Activity.class, intent).setup().get();
    }

    @Test
    public void loadsAgreementByKey() {
        WebDataView1Activity page = open("注册协议", "register_agreement");
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        assertTrue(TestSupport.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("注册即表示你同意遵守用户协议"));
    }

    @Test
    public void showsEmptyAndErrorStatesAndRetries() {
        // Setting the agreement to "" gives the empty result, and setting it to null makes the
        // fetch fail. Each is set before the screen opens.
        ApiStandIn.agreement("user_agreement", "");
        PageLayout states = pageLayout(open("用户协议", "user_agreement"));
        assertTrue(TestSupport.idleUntil(() -> states.getChildAt(2).getVisibility() == View.VISIBLE));

        ApiStandIn.agreement("user_agreement", null);
        WebDataView1Activity page = open("用户协议", "user_agreement");
        PageLayout errorStates = pageLayout(page);
        assertTrue(TestSupport.idleUntil(() -> errorStates.getChildAt(3).getVisibility() == View.VISIBLE));
        // The text is changed before the retry, so the retry fetches it. It contains % and #,
        // which WebView.loadData treats specially, and the assert below checks that they pass
        // through unchanged.
        ApiStandIn.agreement("user_agreement", "<p>新的用户协议：100% 自愿，#1 条</p>");
        errorStates.getChildAt(3).performClick();
        // Checked right after the click, before any idling.
        assertEquals(View.VISIBLE, errorStates.getChildAt(1).getVisibility());
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        assertTrue(TestSupport.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null));
        assertEquals("<p>新的用户协议：100% 自愿，#1 条</p>", web.getLastLoadDataWithBaseURL().data);
        assertEquals("utf-8", web.getLastLoadDataWithBaseURL().encoding);
        assertEquals(View.VISIBLE, errorStates.getChildAt(0).getVisibility());
    }

    @Test
    public void otherContentLoadsAsUrlWithShortTitle() {
        // Content that is not an agreement key is loaded with loadUrl.
        WebDataView1Activity page = open("一二三四五六七八九十一二三四五六", "http://app.example/board/1.html");
        assertEquals("http://app.example/board/1.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Walks up the parents from the WebView to the nearest PageLayout ancestor.
     */
    private static PageLayout pageLayout(WebDataView1Activity page) {
        View content = page.findViewById(R.id.webView);
        while (!(content instanceof PageLayout)) {
            content = (View) content.getParent();
        }
        return (PageLayout) content;
    }
}
