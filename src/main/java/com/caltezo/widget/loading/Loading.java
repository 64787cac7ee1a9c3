package com.caltezo.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinner shown while an image loads. stop() ends the animation and hides it.
 */
public class Loading extends ProgressBar {

    public Loading(Context context) {
        this(context, null);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void stop() {
        // A ProgressBar that is not visible no longer runs its animation.
        setVisibility(GONE);
    }
}
