/*
 * Reads the app's label and version from PackageManager and the OS release and device model from
 * Build. Both version lookups go through getPackageInfo and fall back to "" or 0 when the package
 * cannot be found. installApk hands a downloaded apk to the system installer.
 */
package com.caltezo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * App and device facts for headers and the update flow, and the apk install intent.
 */
public class AppUtil {

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // loadLabel resolves a label given as a string resource, not just a literal one.
        return context.getApplicationInfo().loadLabel(pm).toString();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty string, not null, when the lookup failed, so callers can put it straight into
        // text.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** From Android 7 a file: uri may not leave the app, so the installer gets the file through the app's FileProvider. */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the FileProvider declared in the manifest: for package p it is
        // "p.fileprovider".
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer; the read grant lets the
        // installer open the content: uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra fields such as activities or signatures.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
