/* Stand-in for Umeng's UMImage: a shared image given by URL or by drawable resource, with an optional thumbnail. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private String url;
    private int resId;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The image URL, or null for a resource image. */
    public String getUrl() {
        return url;
    }

    /** The drawable resource id, or 0 for a URL image. */
    public int getResId() {
        return resId;
    }
}
