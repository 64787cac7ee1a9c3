/* Stand-in for Umeng's ShareAction: share() records the share as the last one (getLastShare) and reports
   onStart and onResult, as a platform would for a share the user sends; a web share without a link fails (onError). */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static ShareAction lastShare;

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private UMImage image;
    private UMWeb web;

    /**
     * The activity is ignored; Umeng's ShareAction keeps it to open the platform's share screen.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        // getLastShare and the getters below let callers read back what was shared; Umeng's
        // ShareAction has no getLastShare.
        lastShare = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(platform);
                if (web != null && TextUtils.isEmpty(web.getUrl())) {
                    callback.onError(platform, new IllegalArgumentException("no link to share"));
                } else {
                    callback.onResult(platform);
                }
            }
        });
    }

    public static ShareAction getLastShare() {
        return lastShare;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return web == null ? null : web.getTitle();
    }

    public String getDescription() {
        return web == null ? null : web.getDescription();
    }

    public String getUrl() {
        return web == null ? null : web.getUrl();
    }

    /** The shared image, or the web page's thumbnail. */
    public UMImage getImage() {
        return image != null ? image : web == null ? null : web.getThumb();
    }
}
