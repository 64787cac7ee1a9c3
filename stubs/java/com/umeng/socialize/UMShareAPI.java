/* Stand-in for Umeng's UMShareAPI (no fitting version is served): answers as the platform would for a user who has
   its app installed and grants access; the user info is a stable per-platform account. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** Calls onStart, then onComplete on the main thread with uid, openid, access_token, name and iconurl. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        String name = platform.name().toLowerCase(Locale.ROOT);
        final Map<String, String> data = new HashMap<>();
        data.put("uid", name + "-uid-1");
        data.put("openid", name + "-openid-1");
        data.put("access_token", name + "-token-1");
        data.put("name", name + "-user-1");
        data.put("iconurl", "http://" + name + ".example/avatar/1.png");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
