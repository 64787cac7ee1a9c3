package com.caltezo.widget.state_view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView used in the dialogs; callers need nothing beyond TextView.
 */
public class StateTextView extends AppCompatTextView {

    public StateTextView(Context context) {
        super(context);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
