package com.caltezo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardUtil {

    /**
     * 判断SD卡是否可用
     */
    public static boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 在应用的私有目录下创建文件夹: dir under the app's external files folder when external is true
     * (its internal files folder otherwise, or when there is no external one). The folder is
     * created if it is missing.
     */
    public static File createDirInPacket(Context context, String dir, boolean external) {
        File root = external ? context.getExternalFilesDir(null) : null;
        if (root == null) {
            root = context.getFilesDir();
        }
        File file = new File(root, dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
