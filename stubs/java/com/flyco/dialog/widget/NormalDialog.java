/* Stand-in for FlycoDialog's NormalDialog (no fitting version is served): the alert with STYLE_ONE (left-aligned
   title and content) or STYLE_TWO (centred title and content). */
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog style(int style) {
        mTitleGravity = style == STYLE_TWO ? Gravity.CENTER : Gravity.CENTER_VERTICAL;
        mContentGravity = mTitleGravity;
        return this;
    }
}
