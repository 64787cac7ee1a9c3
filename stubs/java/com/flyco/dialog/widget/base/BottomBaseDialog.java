/* Stand-in for FlycoDialog's BottomBaseDialog (no fitting version is served): a BaseDialog at the bottom of the screen, full width. */
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
        mGravity = Gravity.BOTTOM;
    }
}
