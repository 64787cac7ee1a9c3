/*
 * Lays out a 48 dp title bar in code on a RelativeLayout. The left image and left text sit on the
 * same left-aligned spot, a horizontal group aligned right holds the close image, right image and
 * right text, and the title is centred over everything. setActionType decides which member of each
 * left and right pair is visible. Each click setter gives one listener to both members of a pair,
 * so a caller's listener works whichever one is showing.
 */
package com.caltezo.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏: a back control on the left (image or text), a centred title, a right control (image or
 * text) and a close control. The children are built here, so a layout only names the class.
 * Until setActionType is called only the left image and the title show.
 */
public class TitleBarLayout extends RelativeLayout {

    /**
     * Which of image or text shows on each side.
     */
    public enum ActionType {
        /**
         * Each constant fixes both sides at once; there is no text-left, image-right choice.
         */
        LEFT_IMG_RIGHT_IMG, LEFT_IMG_RIGHT_TXT, LEFT_TXT_RIGHT_TXT
    }

    private ImageView mLeftImg;
    private TextView mLeftTxt;
    private TextView mTitleTxt;
    private ImageView mRightImg;
    private TextView mRightTxt;
    private ImageView mCloseImg;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar height also sizes each square image slot, e.g. 48 dp at density 3 gives 144 px.
        int height = dp(48);
        setMinimumHeight(height);
        // A background given in the layout wins; otherwise the bar is white under the dark text.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mLeftImg = sideImage(context);
        // Both left views are added with the same rules and overlap; setActionType keeps only one
        // of them visible.
        LayoutParams lp = new LayoutParams(height, height);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mLeftImg, lp);

        mLeftTxt = sideText(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mLeftTxt, lp);

        // Right side, from left to right: close (kept hidden), image, text.
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(right, lp);

        mCloseImg = sideImage(context);
        mCloseImg.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mCloseImg.setVisibility(GONE);
        // Children are added in order close, image, text, so the text ends up at the far right.
        right.addView(mCloseImg, new LinearLayout.LayoutParams(height, height));

        mRightImg = sideImage(context);
        mRightImg.setVisibility(GONE);
        right.addView(mRightImg, new LinearLayout.LayoutParams(height, height));

        mRightTxt = sideText(context);
        right.addView(mRightTxt, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));

        mTitleTxt = new TextView(context);
        mTitleTxt.setTextColor(0xFF333333);
        mTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleTxt.setSingleLine(true);
        mTitleTxt.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTxt.setGravity(Gravity.CENTER);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Equal 72 dp margins keep the title centred while stopping a long title short of the side
        // controls, where it ends in an ellipsis.
        lp.addRule(CENTER_IN_PARENT);
        lp.leftMargin = dp(72);
        lp.rightMargin = dp(72);
        addView(mTitleTxt, lp);
    }

    private ImageView sideImage(Context context) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // With 12 dp padding on each side of a 48 dp slot, CENTER_INSIDE fits the drawable into
        // the middle 24 dp without enlarging it.
        iv.setPadding(dp(12), dp(12), dp(12), dp(12));
        return iv;
    }

    private TextView sideText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), 0, dp(16), 0);
        // Side texts start hidden, and only setActionType shows them.
        tv.setVisibility(GONE);
        return tv;
    }

    private int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
        // becomes 23.0 and gives 23.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        // Both views of the pair get the same listener; the right pair below works the same way.
        mLeftImg.setOnClickListener(listener);
        mLeftTxt.setOnClickListener(listener);
    }

    public void setOnCloseRClickListener(OnClickListener listener) {
        mCloseImg.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        mRightImg.setOnClickListener(listener);
        mRightTxt.setOnClickListener(listener);
    }

    /**
     * The colour setters take colour resource ids.
     */
    public void setLeftSideTxtColor(int colorRes) {
        // The argument is a colour resource id, not an ARGB value; an unknown id makes
        // ContextCompat.getColor throw Resources.NotFoundException.
        mLeftTxt.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setRightSideTxtColor(int colorRes) {
        mRightTxt.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTitleTxtColor(int colorRes) {
        mTitleTxt.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * A plain colour or a color-state-list resource.
     */
    public void setRightTxtColorStateList(int res) {
        // This setter and setRightSideTxtColor both set the right text's colour, so the later call
        // wins.
        mRightTxt.setTextColor(ContextCompat.getColorStateList(getContext(), res));
    }

    public void setLeftDrawable(int resId) {
        mLeftImg.setImageResource(resId);
    }

    public void setRightDrawable(int resId) {
        mRightImg.setImageResource(resId);
    }

    public void setActionType(ActionType type) {
        // For LEFT_IMG_RIGHT_TXT, leftImg is true and rightImg is false, so the left image and the
        // right text show and their partners hide; a null type takes the same path.
        boolean leftImg = type != ActionType.LEFT_TXT_RIGHT_TXT;
        boolean rightImg = type == ActionType.LEFT_IMG_RIGHT_IMG;
        mLeftImg.setVisibility(leftImg ? VISIBLE : GONE);
        mLeftTxt.setVisibility(leftImg ? GONE : VISIBLE);
        mRightImg.setVisibility(rightImg ? VISIBLE : GONE);
        mRightTxt.setVisibility(rightImg ? GONE : VISIBLE);
    }

    public void setTitleTxt(String title) {
        mTitleTxt.setText(title);
    }

    public void setLeftTextString(String text) {
        mLeftTxt.setText(text);
    }

    public void setRightTextString(String text) {
        mRightTxt.setText(text);
    }
}
