/*
 * Builds fixed path strings under a demoapp folder at the external storage root. They are computed
 * once, when the class is initialized; IMAGE_PATH, for example, is root plus image, with no
 * trailing slash.
 */
package com.caltezo.utils;

import android.os.Environment;

public class SDCardPaths {
    // 主目录
    public final static String RootFileName = "demoapp";
    // SD卡根目录
    public final static String root = Environment.getExternalStorageDirectory() + "/" + RootFileName + "/";
    // 存放图片的路径
    public static final String IMAGE_PATH = root + "image";
    // 存放文件的路径
    public static final String FILE_PATH = root + "document";
    // 存放缓存的路径
    public static final String CACHE_PATH = root + "cache";
}
