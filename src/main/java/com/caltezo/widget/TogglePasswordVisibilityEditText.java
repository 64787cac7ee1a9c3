package com.caltezo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 密码输入框. A tap on the right compound drawable (if the layout gives one) shows or hides the
 * password; without one it is a plain password field.
 */
public class TogglePasswordVisibilityEditText extends AppCompatEditText {

    private boolean mVisible = false;

    public TogglePasswordVisibilityEditText(Context context) {
        this(context, null);
    }

    public TogglePasswordVisibilityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            togglePasswordVisibility();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void togglePasswordVisibility() {
        mVisible = !mVisible;
        setTransformationMethod(mVisible ? null : PasswordTransformationMethod.getInstance());
        // The cursor stays at the end after the text is redrawn.
        setSelection(length());
    }
}
