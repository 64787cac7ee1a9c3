package com.caltezo.entity;

import android.text.TextUtils;

/**
 * An image as the server sends it: thumbnail and full address plus its height and width.
 */
public class Image {

    private String thumb;
    private String href;
    private int h;
    private int w;

    /**
     * An image is usable only when it has an address to load.
     */
    public static boolean check(Image image) {
        return image != null && !TextUtils.isEmpty(image.getHref());
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }
}
