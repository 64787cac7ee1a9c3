/* Stand-in for SmartRefreshLayout 1.0.x (no fitting version is served): a container for its content view. The app
   turns refresh and load-more off, so no pull gestures are made; the switches and listener are only kept. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadmore = true;
    protected OnRefreshLoadmoreListener mListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return this;
    }
}
