package com.caltezo.utils;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtil {

    /**
     * 读取图片的旋转角度 (0, 90, 180 or 270, from the EXIF orientation; 0 when it cannot be read)
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 获取图片的扩展名: taken from the decoded image type (image/png gives "png"), since cached
     * files have no real extension; falls back to the part of the name after the last dot.
     */
    public static String getExtension(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mimeType = options.outMimeType;
        if (mimeType != null && mimeType.contains("/")) {
            return mimeType.substring(mimeType.lastIndexOf("/") + 1);
        }
        int dot = path.lastIndexOf(".");
        return dot >= 0 ? path.substring(dot + 1) : "";
    }
}
