package com.norlero.education.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 常用操作
 */
public class CommonUtil {

    /**
     * 直接拨打电话. The caller must already hold CALL_PHONE (AboutActivity asks for it first).
     */
    public static void callPhone(Activity activity, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        activity.startActivity(intent);
    }
}
