package com.caltezo.widget.state_view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * EditText used in the name dialogs; callers need nothing beyond EditText.
 */
public class StateEditText extends AppCompatEditText {

    public StateEditText(Context context) {
        super(context);
    }

    public StateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
