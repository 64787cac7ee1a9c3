/*
 * Keeps one lazily created instance and a public, mutable static REQUEST_CODE set to 0x1; it holds
 * no other state.
 */
package com.caltezo.utils;

public class PhotoPickerUtil {
   private static PhotoPickerUtil instance=null;
    public static int REQUEST_CODE=0x1;

    private PhotoPickerUtil() {
    }

    public static PhotoPickerUtil getPhotosManager(){
        if (instance==null){
            instance=new PhotoPickerUtil();
        }
        return instance;
    }

}
