package com.caltezo.utils;

import android.content.Context;

import java.io.File;

public class MethodsCompat {

    /**
     * The app's cache folder on external storage; null when that storage is not there.
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
