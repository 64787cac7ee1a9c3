/*
 * Logs error messages under one fixed tag through android.util.Log.
 */
package com.caltezo.utils;

import android.util.Log;

public class TLog {

    private static final String TAG = "TLog";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
