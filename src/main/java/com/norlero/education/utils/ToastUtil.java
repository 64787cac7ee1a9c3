/*
 * Shows short toasts through App.getAppContext(). Two forms show plain text from a string or a
 * resource id, and one builds a custom view with the icon above the message, centred on screen.
 */
package com.norlero.education.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlero.education.base.App;

/**
 * Toasts on the application context, so they can be shown from anywhere.
 */
public class ToastUtil {

    public static void show(String msg) {
        // Uses the application context, so callers need not pass an activity.
        Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(App.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast in the middle of the screen with the icon above the text.
     */
    public static void cutomeToast(Context context, String msg, int drawableId) {
        // 16 dp, converted once, pads the box on every side, and half of it (8 dp) sets the gap
        // above the text.
        int padding = DisplayUtil.dip2px(context, 16);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // ARGB value: black with alpha 0xCC, which gives a translucent dark box behind white text.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DisplayUtil.dip2px(context, 8));
        layout.setBackground(bg);

        ImageView icon = new ImageView(context);
        icon.setImageResource(drawableId);
        layout.addView(icon);

        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, padding / 2, 0, 0);
        layout.addView(text);

        // The views are built on the caller's context, but the Toast uses the application context.
        // setView supplies the whole layout, so only the gravity and duration come from the Toast
        // itself.
        Toast toast = new Toast(App.getAppContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
