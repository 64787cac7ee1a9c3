/* Stand-in for ImmersionBar (com.gyf.barlibrary, no fitting version is served): collects status bar settings and
   applies them to the activity's window on init(). */
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity mActivity;
    private boolean mDarkFont;
    private int mStatusBarColorRes;
    private boolean mKeyboardEnable;
    private boolean mFitsSystemWindows;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** alpha would darken the bar where dark icons are not supported; icons go dark on API 23+. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        mDarkFont = isDarkFont;
        return this;
    }

    /** Takes a colour resource id. */
    public ImmersionBar statusBarColor(int statusBarColor) {
        mStatusBarColorRes = statusBarColor;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        // Below API 21 nothing is tinted here, whereas ImmersionBar also colours the status bar on
        // API 19 and 20 through a translucent status bar.
        if (Build.VERSION.SDK_INT >= 21 && mStatusBarColorRes != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(mActivity, mStatusBarColorRes));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(mDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (mKeyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (mFitsSystemWindows) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            if (content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    /**
     * Does nothing in this stub, whereas ImmersionBar's destroy releases the state it keeps for
     * the activity.
     */
    public void destroy() {
    }
}
