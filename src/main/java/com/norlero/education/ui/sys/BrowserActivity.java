/*
 * Opens a web page under a title. startBrowserActivity packs the title and url into the intent,
 * and initView reads them back, sets the title, turns on JavaScript, drives the progress bar from
 * load progress and loads the url. The TITLE and URL keys tie the launcher to the reader, so both
 * sides must use the same constants.
 */
package com.norlero.education.ui.sys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.caltezo.utils.PageSwitchUtil;

/**
 * 内置浏览器: shows a web page (an ad board's link) under the title bar, with a load progress bar.
 */
public class BrowserActivity extends BaseActivity {

    private static final String TITLE = "title";
    private static final String URL = "url";

    @BindView(R.id.myProgressBar)
    ProgressBar mProgressBar;

    private WebView mWebView;

    /**
     * Builds the launch intent, and either extra may be null. The start itself goes through
     * PageSwitchUtil rather than context.startActivity.
     */
    public static void startBrowserActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        PageSwitchUtil.start(context, intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt(getIntent().getStringExtra(TITLE));
        String url = getIntent().getStringExtra(URL);

        mWebView = findViewById(R.id.browser_webview);
        // JavaScript is off by default in a WebView, so pages that need scripts only work because
        // of this line.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value, for example 40, shows the bar and sets
                // its level, so a later navigation makes it visible again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        // Links open in this WebView rather than in an outside browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps the navigation inside this view instead of
                // handing the link to the system.
                view.loadUrl(url);
                return true;
            }
        });
        // A null url leaves the WebView blank instead of calling loadUrl.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }
}
