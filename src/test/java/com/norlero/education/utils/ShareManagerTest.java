/*
 * Drives ShareManager both through the share dialog and directly, reading each share back with
 * ShareAction.getLastShare. The first test maps the dialog position to a SHARE_MEDIA and checks
 * the title, text, url, image and the listener's start and success calls. The second checks the
 * fallbacks for an empty title, a long or null description and an empty thumbnail, then a
 * thumbnail url and the SMS intent.
 */
package com.norlero.education.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norlero.education.R;
import com.norlero.education.dialog.CustomShareDialog1;
import com.norlero.education.entity.VersionEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A platform picked in CustomShareDialog1 shares the page through ShareManager to Umeng; the description rules. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    /**
     * JUnit creates a new instance for each test method, so the activity, manager and results list
     * start fresh every time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShareManager shareManager = new ShareManager();
    private final List<String> results = new ArrayList<>();

    @Test
    public void pickedPlatformGetsTitleTextAndUrl() {
        shareManager.setIOAuthShareListener(new ShareManager.IOAuthShareListener() {
            @Override
            public void onShareStart() {
                results.add("start");
            }

            @Override
            public void onOAuthShareSuccess(SHARE_MEDIA media) {
                results.add("success " + media);
            }

            @Override
            public void onOAuthShareCancel() {
                results.add("cancel");
            }

            @Override
            public void onShareFailure() {
                results.add("failure");
            }
        });
        CustomShareDialog1 dialog = new CustomShareDialog1(activity, new VersionEntity("1"));
        dialog.showWithContent("");
        // the codes WebDataViewActivity.shareThird gives the platforms
        SHARE_MEDIA[] media = {null, null, null, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        dialog.setOnCheckVersionBtn(pos -> shareManager.shareUrlTo(activity, media[pos], "瓶子里的晚霞",
                "今天看到了<b>很美</b>的晚霞", "http://app.example/share/1", null));
        dialog.findViewById(R.id.tv_share_qq).performClick();
        // Idling the main looper runs the queued callbacks before the share and the listener
        // results are read.
        shadowOf(Looper.getMainLooper()).idle();

        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.QQ, share.getPlatform());
        assertEquals("瓶子里的晚霞", share.getTitle());
        // The <b> tags are stripped from the description.
        assertEquals("今天看到了很美的晚霞", share.getDescription());
        assertEquals("http://app.example/share/1", share.getUrl());
        // With a null thumbnail, the image is the logo resource.
        assertEquals(R.mipmap.logo, share.getImage().getResId());
        assertEquals("[start, success QQ]", results.toString());
        // Picking a platform also closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void descriptionAndThumbnailRulesAndSms() {
        // The empty title falls back to the app's name. The 31-character description comes back as
        // its first 29 characters.
        shareManager.shareUrlTo(activity, SHARE_MEDIA.WEIXIN, "", "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", "http://u", null);
        assertEquals("漂流瓶", ShareAction.getLastShare().getTitle());
        assertEquals("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九", ShareAction.getLastShare().getDescription());
        shareManager.shareUrlTo(activity, SHARE_MEDIA.WEIXIN, "t", null, "http://u", null);
        // A null description is replaced by the default sharing text.
        assertEquals("来自漂流瓶的分享", ShareAction.getLastShare().getDescription());

        // This five-argument form with an empty last argument uses ic_logo, a different resource
        // from the logo that the six-argument form used above.
        shareManager.shareUrlTo(activity, SHARE_MEDIA.SINA, "t", "http://u", "");
        assertEquals(R.mipmap.ic_logo, ShareAction.getLastShare().getImage().getResId());
        // A non-empty image url is passed through as a url image instead of a resource.
        shareManager.shareUrlTo(activity, SHARE_MEDIA.SINA, "t", "http://u", "http://app.example/img/p.png");
        assertEquals("http://app.example/img/p.png", ShareAction.getLastShare().getImage().getUrl());

        ShareManager.sendSms(activity, "来漂流瓶捡瓶子");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The smsto: URI carries no number. The text travels in the sms_body extra.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("来漂流瓶捡瓶子", sms.getStringExtra("sms_body"));
    }
}
