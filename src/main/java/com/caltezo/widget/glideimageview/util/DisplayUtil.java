package com.caltezo.widget.glideimageview.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
