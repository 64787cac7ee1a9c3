/*
 * Builds a loading dialog entirely in code: a vertical box on a rounded, translucent black
 * background, holding a spinner over a white text line. The constructor assembles the views and
 * sets up the window. show() creates, configures and displays a dialog in one call, and
 * setLoadText changes the line later while the dialog is up.
 */
package com.caltezo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载等待框: a small rounded dark box with a spinner and a line of text, built in code.
 */
public class ProgressDialog extends Dialog {

    private TextView mLoadText;

    public ProgressDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView below; the platform throws if
        // one is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp values scaled by density and truncated, e.g. 20 dp at density 2.75 gives 55
        // px.
        int padding = (int) (20 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth((int) (120 * density));
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // The 0xCC alpha makes the box about 80% opaque black, so the screen behind shows faintly.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);

        box.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                (int) (40 * density), (int) (40 * density)));

        mLoadText = new TextView(context);
        mLoadText.setTextColor(Color.WHITE);
        mLoadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLoadText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (12 * density);
        box.addView(mLoadText, lp);

        setContentView(box);
        // Clearing the window's own background leaves only the rounded box visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Creates the dialog, shows it and returns it.
     */
    public static ProgressDialog show(Context context, String text, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setLoadText(text);
        dialog.show();
        return dialog;
    }

    /**
     * An empty text hides the text line, leaving the spinner alone.
     */
    public void setLoadText(String text) {
        mLoadText.setText(text);
        // TextUtils.isEmpty is also true for null, so a null text hides the line too.
        mLoadText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
