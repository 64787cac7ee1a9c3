package com.caltezo.widget.loadDataLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Frame around the content given in the layout. setStatus shows the content (11), or hides it
 * and shows a line of text for empty (12) or error (13).
 */
public class LoadDataLayout extends FrameLayout {

    private static final int SUCCESS = 11;
    private static final int ERROR = 13;

    private TextView mStatusText;

    public LoadDataLayout(Context context) {
        this(context, null);
    }

    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStatusText = new TextView(context);
        mStatusText.setTextColor(0xFF999999);
        mStatusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mStatusText.setGravity(Gravity.CENTER);
        mStatusText.setVisibility(GONE);
    }

    public void setStatus(int status) {
        // Added on first use, after the layout's children.
        if (mStatusText.getParent() == null) {
            addView(mStatusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        boolean content = status == SUCCESS;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mStatusText) {
                child.setVisibility(content ? VISIBLE : GONE);
            }
        }
        mStatusText.setText(status == ERROR ? "加载失败" : "暂无数据");
        mStatusText.setVisibility(content ? GONE : VISIBLE);
    }
}
