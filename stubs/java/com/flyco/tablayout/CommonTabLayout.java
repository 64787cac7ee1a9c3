/* Stand-in for FlycoTabLayout's CommonTabLayout (no fitting version is served): a row of tab TextViews showing each
   entity's title; the current tab is bold, dark and underlined; a tap selects it and reports to the listener. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private int mCurrentTab;
    private OnTabSelectListener mListener;
    private final Paint mIndicatorPaint = new Paint();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mIndicatorPaint.setColor(Color.parseColor("#333333"));
    }

    /**
     * An empty list leaves no tabs and current tab 0 here, whereas FlycoTabLayout's setTabData
     * throws IllegalStateException for a null or empty list; the entities' icons are also never
     * shown here, only their titles.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        removeAllViews();
        for (int i = 0; i < tabEntitys.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabEntitys.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mCurrentTab) {
                        if (mListener != null) mListener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (mListener != null) mListener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(mCurrentTab, Math.max(0, tabEntitys.size() - 1)));
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == currentTab);
            tab.setTextColor(Color.parseColor(i == currentTab ? "#333333" : "#999999"));
            tab.setTypeface(null, i == currentTab ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(mCurrentTab);
        if (tab != null) {
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
