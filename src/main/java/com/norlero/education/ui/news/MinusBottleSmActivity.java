/*
 * Shows a scrollable page with its own header bar and back button in place of the base title bar.
 * The bar is hidden while the user scrolls down and shown again while scrolling up.
 */
package com.norlero.education.ui.news;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.utils.StatusBarUtil;

public class MinusBottleSmActivity extends BaseActivity {

    @BindView(R.id.minusbottlesm_back)
    FrameLayout minusbottlesmBack;
    @BindView(R.id.minusbottlesm_scroll)
    NestedScrollView minusbottlesmScroll;
    @BindView(R.id.minusbottlesm_bar)
    FrameLayout minusbottlesmBar;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_minus_bottle_sm;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getBaseTitleBar().setVisibility(View.GONE);
        // On Lollipop and later, StatusBarUtil adjusts the bar's padding; on earlier versions the
        // bar stays as laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setPadding(mContext, minusbottlesmBar);
        }
        minusbottlesmScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // hide the bar when scrolling down, show it again when scrolling up
                if (oldScrollY < scrollY && scrollY - oldScrollY > 15) {
                    // Only single scroll steps larger than 15 pixels count: scrolling from 100 to
                    // 120 hides the bar, while 100 to 110 changes nothing. INVISIBLE keeps the
                    // bar's space in the layout, so the content does not shift.
                    minusbottlesmBar.setVisibility(View.INVISIBLE);
                } else if (oldScrollY > scrollY && oldScrollY - scrollY > 15) {
                    minusbottlesmBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.minusbottlesm_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.minusbottlesm_back:
                actionBackClickEvent();
                break;
        }
    }
}
