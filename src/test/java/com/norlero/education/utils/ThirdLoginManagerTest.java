/*
 * Starts QQ, WeChat and Weibo sign-in one after another on one ThirdLoginManager and records each
 * listener call as a string, so a single comparison checks both the order of the calls and each
 * uid.
 */
package com.norlero.education.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** QQ, WeChat and Weibo sign-in each report start, then the platform's user data. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginManagerTest {

    @Test
    public void eachPlatformReportsItsUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        ThirdLoginManager manager = new ThirdLoginManager();
        manager.setIOAuthLoginedListener(new ThirdLoginManager.IOAuthLoginedListener() {
            @Override
            public void onAuthStart() {
                results.add("start");
            }

            @Override
            public void onOAuthLoginSuccess(SHARE_MEDIA media, Map<String, String> map) {
                results.add(media + " " + map.get("uid"));
            }

            @Override
            public void onOAuthLoginCancel() {
                results.add("cancel");
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        });
        // All three calls run before any idle. The three starts are therefore recorded first, and
        // the successes follow in call order once the looper is idled.
        manager.loginByQQ(activity);
        manager.loginBywx(activity);
        manager.loginByWeiBo(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Weibo reports itself as SINA.
        assertEquals("[start, start, start, QQ qq-uid-1, WEIXIN weixin-uid-1, SINA sina-uid-1]", results.toString());
    }
}
