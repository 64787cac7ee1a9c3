package com.norlero.education.cache;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public class DataCleanManager {

    /**
     * 清除本应用内部缓存(/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除自定义路径下的文件; the directory itself is kept.
     */
    public static void cleanCustomCache(File directory) {
        deleteFilesByDirectory(directory);
    }

    /**
     * Deletes everything inside the directory, sub-directories included. A null or missing
     * directory is left alone.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
