/* Stand-in for FlycoDialog's internal BaseAlertDialog (no fitting version is served): title, content and up to three
   buttons built in code. Button arguments map as 1 = middle, 2 = left and right, 3 = left, right and middle;
   a button with no listener just dismisses. */
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    protected TextView mTvTitle, mTvContent, mTvBtnLeft, mTvBtnMiddle, mTvBtnRight;
    protected LinearLayout mLlBtns;
    protected String mTitle = "温馨提示", mContent;
    protected boolean mIsTitleShow = true;
    protected int mTitleTextColor = Color.parseColor("#333333"), mContentTextColor = Color.parseColor("#383838");
    protected float mTitleTextSize = 18, mContentTextSize = 16;
    protected int mTitleGravity = Gravity.CENTER_VERTICAL, mContentGravity = Gravity.CENTER_VERTICAL;
    protected int mBtnGravity = Gravity.CENTER;
    protected int mBtnNum = 2;
    protected String mBtnLeftText = "取消", mBtnRightText = "确定", mBtnMiddleText = "继续";
    protected float mBtnLeftTextSize = 15, mBtnRightTextSize = 15, mBtnMiddleTextSize = 15;
    protected OnBtnClickL mOnBtnClickL, mOnBtnRightClickL, mOnBtnMiddleClickL;

    public BaseAlertDialog(Context context) {
        super(context);
        widthScale(0.88f);
    }

    @Override
    public View onCreateView() {
        float dp = mContext.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(5 * dp);
        root.setBackground(bg);
        mTvTitle = new TextView(mContext);
        mTvTitle.setPadding((int) (20 * dp), (int) (15 * dp), (int) (20 * dp), 0);
        mTvContent = new TextView(mContext);
        mTvContent.setPadding((int) (20 * dp), (int) (10 * dp), (int) (20 * dp), (int) (15 * dp));
        root.addView(mTvTitle);
        root.addView(mTvContent);
        mLlBtns = new LinearLayout(mContext);
        mTvBtnLeft = button(dp);
        mTvBtnMiddle = button(dp);
        mTvBtnRight = button(dp);
        root.addView(mLlBtns);
        return root;
    }

    private TextView button(float dp) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) (15 * dp), (int) (12 * dp), (int) (15 * dp), (int) (12 * dp));
        tv.setTextColor(Color.parseColor("#8a000000"));
        LinearLayout.LayoutParams lp = mBtnGravity == Gravity.CENTER
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLlBtns.addView(tv, lp);
        return tv;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mTvTitle.setGravity(mTitleGravity);
        mTvContent.setText(mContent);
        mTvContent.setTextColor(mContentTextColor);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
        mTvContent.setGravity(mContentGravity);
        mLlBtns.setGravity(mBtnGravity);
        bindBtn(mTvBtnLeft, mBtnLeftText, mBtnLeftTextSize, mBtnNum != 1, 0);
        bindBtn(mTvBtnRight, mBtnRightText, mBtnRightTextSize, mBtnNum != 1, 1);
        bindBtn(mTvBtnMiddle, mBtnMiddleText, mBtnMiddleTextSize, mBtnNum != 2, 2);
    }

    private void bindBtn(TextView tv, String text, float size, boolean shown, final int which) {
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setVisibility(shown ? View.VISIBLE : View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBtnClickL l = which == 0 ? mOnBtnClickL : which == 1 ? mOnBtnRightClickL : mOnBtnMiddleClickL;
                if (l != null) {
                    l.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return self();
    }

    public T title(String title) {
        mTitle = title;
        return self();
    }

    public T titleTextSize(float titleTextSize) {
        mTitleTextSize = titleTextSize;
        return self();
    }

    public T titleTextColor(int titleTextColor) {
        mTitleTextColor = titleTextColor;
        return self();
    }

    public T content(String content) {
        mContent = content;
        return self();
    }

    public T contentTextSize(float contentTextSize) {
        mContentTextSize = contentTextSize;
        return self();
    }

    /** 1 shows only the middle button, 2 left and right, 3 all three. */
    public T btnNum(int btnNum) {
        // Any other count is stored as given and shows all three buttons here, because
        // setUiBeforShow hides buttons only for 1 or 2. FlycoDialog instead throws
        // IllegalStateException for a count outside 1 to 3.
        mBtnNum = btnNum;
        return self();
    }

    public T btnText(String... btnTexts) {
        // An array of length 0 or more than 3 changes nothing here. FlycoDialog throws
        // IllegalStateException for such a length.
        if (btnTexts.length == 1) {
            mBtnMiddleText = btnTexts[0];
        } else if (btnTexts.length == 2) {
            mBtnLeftText = btnTexts[0];
            mBtnRightText = btnTexts[1];
        } else if (btnTexts.length == 3) {
            mBtnLeftText = btnTexts[0];
            mBtnRightText = btnTexts[1];
            mBtnMiddleText = btnTexts[2];
        }
        return self();
    }

    public T btnTextSize(float... btnTextSizes) {
        if (btnTextSizes.length == 1) {
            mBtnMiddleTextSize = btnTextSizes[0];
        } else if (btnTextSizes.length == 2) {
            mBtnLeftTextSize = btnTextSizes[0];
            mBtnRightTextSize = btnTextSizes[1];
        } else if (btnTextSizes.length == 3) {
            mBtnLeftTextSize = btnTextSizes[0];
            mBtnRightTextSize = btnTextSizes[1];
            mBtnMiddleTextSize = btnTextSizes[2];
        }
        return self();
    }

    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        if (onBtnClickLs.length == 1) {
            mOnBtnMiddleClickL = onBtnClickLs[0];
        } else if (onBtnClickLs.length == 2) {
            mOnBtnClickL = onBtnClickLs[0];
            mOnBtnRightClickL = onBtnClickLs[1];
        } else if (onBtnClickLs.length == 3) {
            mOnBtnClickL = onBtnClickLs[0];
            mOnBtnRightClickL = onBtnClickLs[1];
            mOnBtnMiddleClickL = onBtnClickLs[2];
        }
    }
}
