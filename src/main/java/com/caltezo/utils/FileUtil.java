/*
 * Sums the size of a file tree by recursion and prints byte counts in binary units.
 */
package com.caltezo.utils;

import java.io.File;
import java.util.Locale;

public class FileUtil {

    /**
     * 获取目录大小: the bytes of every file below dir; 0 for a missing dir.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        // A plain file is its own size and ends the recursion.
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable folder, which then counts as 0.
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * 转换文件大小: 0B, 512B, 1.50KB, 2.00MB, 1.00GB
     */
    public static String formatFileSize(long fileS) {
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1024 * 1024) {
            // For example, 1536 / 1024.0 = 1.5 gives "1.50KB". Locale.US keeps the decimal point a
            // dot.
            return String.format(Locale.US, "%.2fKB", fileS / 1024.0);
        } else if (fileS < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", fileS / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", fileS / (1024.0 * 1024 * 1024));
    }
}
