/* Stand-in for FlycoDialog's MaterialDialog (no fitting version is served): the alert with left-aligned text and
   its buttons at the right end. */
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {

    public MaterialDialog(Context context) {
        super(context);
        mBtnGravity = Gravity.RIGHT;
    }
}
