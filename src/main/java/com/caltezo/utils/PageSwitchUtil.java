/*
 * Thin wrappers around startActivity and finish.
 */
package com.caltezo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * One place for opening and closing screens.
 */
public class PageSwitchUtil {

    public static void start(Context context, Class<?> cls) {
        // The intent has no flags, so a Context that is not an Activity would need
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, cls));
    }

    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void finish(Activity activity) {
        activity.finish();
    }
}
