/*
 * Sends images or web links to a chosen social platform through the share SDK's ShareAction, and
 * opens the device SMS composer with preset text. Every share gets a new AuthShareListener. That
 * listener forwards the SDK's start, result, error and cancel callbacks to whatever
 * IOAuthShareListener is set at that moment; with none set, the callbacks are dropped.
 */
package com.norlero.education.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.norlero.education.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareManager {

    public IOAuthShareListener mListener;

    public void setIOAuthShareListener(IOAuthShareListener listener) {
        mListener = listener;
    }

    public void shareImageTo(Activity activity, SHARE_MEDIA shareMedia, String text, String imgUrl) {
        ShareAction mShareAction = new ShareAction(activity);
        mShareAction.setPlatform(shareMedia).setCallback(new AuthShareListener());
        // The same URL serves as both the shared image and its thumbnail.
        UMImage image = new UMImage(activity, imgUrl);
        UMImage thumb = new UMImage(activity, imgUrl);
        image.setThumb(thumb);
        mShareAction.withText(text).withMedia(image).share();
    }

    public void shareUrlTo(Activity activity, SHARE_MEDIA shareMedia, String title, String url, String imgUrl) {
        ShareAction mShareAction = new ShareAction(activity);
        mShareAction.setPlatform(shareMedia).setCallback(new AuthShareListener());
        UMWeb web = new UMWeb(url);
        // An empty or null imgUrl falls back to the bundled ic_logo as the thumbnail. An empty
        // title falls back to the app name, and the description is always the fixed line naming
        // the app as the source.
        if (TextUtils.isEmpty(imgUrl)) {
            UMImage thumb = new UMImage(activity, R.mipmap.ic_logo);
            web.setThumb(thumb);
        } else {
            UMImage thumb = new UMImage(activity, imgUrl);
            web.setThumb(thumb);
        }
        web.setTitle(TextUtils.isEmpty(title) ? activity.getString(R.string.app_name) : title);
        web.setDescription("来自" + activity.getString(R.string.app_name) + "的分享");
        mShareAction.withMedia(web).share();
    }


    public void shareUrlTo(Activity activity, SHARE_MEDIA shareMedia, String title, String content, String url, String imgUrl) {
        ShareAction mShareAction = new ShareAction(activity);
        mShareAction.setPlatform(shareMedia).setCallback(new AuthShareListener());
        UMWeb web = new UMWeb(url);
        UMImage thumb = new UMImage(activity, R.mipmap.logo);
        web.setThumb(thumb);
        web.setTitle(TextUtils.isEmpty(title) ? activity.getString(R.string.app_name) : title);
        if (TextUtils.isEmpty(content)) {
            web.setDescription("来自" + activity.getString(R.string.app_name) + "的分享");
        } else {
            // HTML tags are stripped first. Text longer than 30 characters is cut to its first 29:
            // a 45-character text gives 29 characters, while exactly 30 are kept whole.
            String stripHtml = Html.fromHtml(content).toString();
            if (stripHtml.length() > 30)
                web.setDescription(stripHtml.substring(0, 29));
            else
                web.setDescription(stripHtml);
        }
        mShareAction.withMedia(web).share();
    }

    public static Boolean sendSms(Context mContext, String SMSText) {
        // The smsto URI carries no number, so the user picks the recipient, and the text goes in
        // the sms_body extra. startActivity throws ActivityNotFoundException if no app handles
        // ACTION_SENDTO.
        Uri smsToUri = Uri.parse("smsto:");
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        mIntent.putExtra("sms_body", SMSText);
        mContext.startActivity(mIntent);
        return null;
    }


    public interface IOAuthShareListener {
        void onShareStart();

        void onOAuthShareSuccess(SHARE_MEDIA media);

        void onOAuthShareCancel();

        void onShareFailure();
    }

    /**
     * As an inner class, it reads the outer mListener when each callback fires, so a listener set
     * after share() started still receives later events.
     */
    public class AuthShareListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (mListener != null)
                mListener.onShareStart();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The SDK's result callback is reported as a successful share.
            if (mListener != null)
                mListener.onOAuthShareSuccess(share_media);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (mListener != null)
                mListener.onShareFailure();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (mListener != null)
                mListener.onOAuthShareCancel();
        }
    }
}
