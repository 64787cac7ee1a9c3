/* Stand-in for FlycoDialog's BaseDialog (no fitting version is served): a Dialog with no title, a transparent
   background and dim, width = screen width x widthScale; show() builds onCreateView() once, setUiBeforShow() runs on every show. */
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected View mOnCreateView;
    protected float mWidthScale = 1;
    protected int mGravity = Gravity.CENTER;
    private BaseAnimatorSet mShowAnim;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        setCanceledOnTouchOutside(true);
    }

    /** Builds the dialog's content; called once, on the first show(). */
    public abstract View onCreateView();

    /** Binds the content before each show. */
    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.5f);
        mOnCreateView = onCreateView();
        setContentView(mOnCreateView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        int width = mWidthScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthScale);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(mGravity);
        setUiBeforShow();
        if (mShowAnim != null) {
            mShowAnim.playOn(mOnCreateView);
        }
    }
}
