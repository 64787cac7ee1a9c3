package com.caltezo.widget.pagelayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Page states around a content view: the target is taken out of its parent and put into this
 * frame, in its place and with its layout params, together with a loading, an empty and an
 * error view. Only one of the four shows at a time. Built through Builder.
 */
public class PageLayout extends FrameLayout {

    private View mContent;
    private View mLoading;
    private View mEmpty;
    private View mError;
    private OnRetryClickListener mOnRetryListener;

    private PageLayout(Context context) {
        super(context);
    }

    public void showLoading() {
        show(mLoading);
    }

    public void showEmpty() {
        show(mEmpty);
    }

    public void showError() {
        show(mError);
    }

    /**
     * Hides the state views and shows the content.
     */
    public void hide() {
        show(mContent);
    }

    private void show(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == view ? VISIBLE : GONE);
        }
    }

    private void init(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(this, index, params);
        }
        mContent = target;
        addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoading = new ProgressBar(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(mLoading, lp);

        mEmpty = stateText("暂无数据");
        addView(mEmpty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mError = stateText("加载失败，点击重试");
        mError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryListener != null) {
                    mOnRetryListener.onRetry();
                }
            }
        });
        addView(mError, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hide();
    }

    private TextView stateText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(0xFF999999);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public interface OnRetryClickListener {
        void onRetry();
    }

    public static class Builder {
        private PageLayout mPageLayout;

        public Builder(Context context) {
            mPageLayout = new PageLayout(context);
        }

        /**
         * The view whose place the page states take.
         */
        public Builder initPage(View target) {
            mPageLayout.init(target);
            return this;
        }

        public Builder setOnRetryListener(OnRetryClickListener listener) {
            mPageLayout.mOnRetryListener = listener;
            return this;
        }

        public PageLayout create() {
            return mPageLayout;
        }
    }
}
