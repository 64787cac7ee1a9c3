/*
 * Static helpers that store and read login state through the SPUtils singleton, which is always
 * obtained with the application context. A user counts as logged in exactly when the stored token
 * is non-empty. checkOnLogin adds a redirect to LoginActivity when it is not.
 */
package com.norlero.education.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norlero.education.base.App;
import com.norlero.education.ui.user.LoginActivity;
import com.caltezo.utils.PageSwitchUtil;

public class LoginManger {

    public static void saveUserInfo(String userToken, int userId) {
        SPUtils.getInstance(App.getAppContext()).setUserToken(userToken);
        SPUtils.getInstance(App.getAppContext()).setUserID(userId);
    }

    /**
     * Each setter commits on its own, so the four values are written one after another rather than
     * as one transaction.
     */
    public static void saveUserInfo(String userToken, int userId, int identityID, String im_Token) {
        SPUtils.getInstance(App.getAppContext()).setUserToken(userToken);
        SPUtils.getInstance(App.getAppContext()).setUserID(userId);
        SPUtils.getInstance(App.getAppContext()).setIdentityID(identityID);
        SPUtils.getInstance(App.getAppContext()).setImToken(im_Token);
    }

    public static void saveUserInfo(String userToken, int userId, int identityID) {
        SPUtils.getInstance(App.getAppContext()).setUserToken(userToken);
        SPUtils.getInstance(App.getAppContext()).setUserID(userId);
        SPUtils.getInstance(App.getAppContext()).setIdentityID(identityID);
    }

    public static boolean checkOnLine() {
        return !TextUtils.isEmpty(SPUtils.getInstance(App.getAppContext()).getUserToken());
    }

    /**
     * Returns false after starting LoginActivity, so a caller can simply stop when it gets false.
     */
    public static boolean checkOnLogin(Context context) {
        boolean isLogin = !TextUtils.isEmpty(SPUtils.getInstance(App.getAppContext()).getUserToken());
        if (!isLogin) {
            PageSwitchUtil.start(context, LoginActivity.class);
        }
        return isLogin;
    }

    public static String getUserToken() {
        return SPUtils.getInstance(App.getAppContext()).getUserToken();
    }

    public static int getUserId() {
        return SPUtils.getInstance(App.getAppContext()).getUserID();
    }

    public static int getIdentityID() {
        return SPUtils.getInstance(App.getAppContext()).getIdentityID();
    }

    /***
     * 登出时清除token和用户id
     */
    public static void loginOut() {
        SPUtils.getInstance(App.getAppContext()).setUserToken("");
        SPUtils.getInstance(App.getAppContext()).setUserID(0);
    }
}
