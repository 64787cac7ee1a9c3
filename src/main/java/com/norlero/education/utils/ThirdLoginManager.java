/*
 * Starts a third-party login through the UMeng social SDK for QQ, WeChat or Weibo and passes the
 * SDK's callbacks on to one listener. Each login call hands getPlatformInfo a new
 * AuthLoginListener. That inner class reads the outer mListener only when a callback fires, so
 * setIOAuthLoginedListener has to be called before the SDK reports back. While no listener is set,
 * every callback is silently dropped.
 */
package com.norlero.education.utils;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdLoginManager {

    public IOAuthLoginedListener mListener;

    public void setIOAuthLoginedListener(IOAuthLoginedListener listener){
        mListener = listener;
    }

    // 用户登录配置  QQ
    public void loginByQQ(Activity context) {
        UMShareAPI.get(context).getPlatformInfo(context, SHARE_MEDIA.QQ, new AuthLoginListener());
    }
    // 用户登录配置  微信
    public void loginBywx(Activity context) {
        UMShareAPI.get(context).getPlatformInfo(context, SHARE_MEDIA.WEIXIN, new AuthLoginListener());
    }
    // 用户登录配置   微博
    public void loginByWeiBo(Activity context) {
        UMShareAPI.get(context).getPlatformInfo(context, SHARE_MEDIA.SINA, new AuthLoginListener());
    }
    /**
     * Non-static inner class so it can reach the outer mListener. The SDK's action code, error
     * code and Throwable are not forwarded, so onFailure gets no details.
     */
    public class AuthLoginListener implements UMAuthListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if(mListener != null){
                mListener.onAuthStart();
            }
        }
        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            if(mListener != null){
                // The platform and the SDK's user-info map are passed through unchanged.
                mListener.onOAuthLoginSuccess(share_media,map);
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable t) {
            if(mListener != null){
                mListener.onFailure();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if(mListener != null){
                mListener.onOAuthLoginCancel();
            }

        }
    }

    /**
     * The callbacks mirror UMAuthListener's start, complete, cancel and error, in that order.
     */
    public interface IOAuthLoginedListener{
        void onAuthStart();
        void onOAuthLoginSuccess(SHARE_MEDIA share_media, Map<String, String> map);
        void onOAuthLoginCancel();
        void onFailure();
    }

}
