/*
 * Process-wide store for login, identity, user profile and a few app settings, kept in one private
 * SharedPreferences file. getInstance creates one instance from the first Context passed and
 * returns that instance afterwards. Every setter writes through a single shared Editor and commits
 * synchronously before returning. The user profile is stored as a Gson JSON string and rebuilt on
 * read.
 */
package com.norlero.education.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlero.education.entity.UserEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SPUtils {

    private SharedPreferences settings;

    private static final String preName = "yxsoftsp.info";

    private final Gson gson = new Gson();

    private static SPUtils instance = null;

    private static final String USER_TOKEN = "USER_TOKEN";

    private static final String USER_ID = "USER_ID";

    private static final String IM_TOKEN = "IM_TOKEN";

    private static final String LOGIN_PHONE = "LOGIN_PHONE";

    private static final String USER_INFO = "USER_INFO";

    private static final String VISITOR_ID = "VISITOR_ID";//游客

    private static final String IDENTITY_ID = "IDENTITY_ID";

    private static final String CLASS_INFO = "CLASS_INFO";

    private static final String MY_CLASS_LIST = "MY_CLASS_LIST";

    private static final String GROUP = "GROUP";

    private static final String JP_IS_OPEN_SOUND = "JP_IS_OPEN_SOUND";

    private static final String SPLASHAD_LOCALPATH = "SPLASHAD_LOCALPATH";//闪屏广告本地路径

    private static final String GETUI_CLIENT_ID = "GETUI_CLIENT_ID";


    /**
     * Created once in the constructor and reused by all setters; each put is followed by commit,
     * so no edit waits for a later call.
     */
    private SharedPreferences.Editor editor;

    private SPUtils(Context context) {
        settings = context.getSharedPreferences(preName,
                Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    /**
     * The first call's context is the one whose preferences are opened, and later contexts are
     * ignored. The second null check inside the lock keeps two racing first calls from both
     * constructing an instance.
     */
    public static SPUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils(context);
                }
            }
        }
        return instance;
    }

    /***
     * 设置闪屏广告页本地地址
     *
     * @param localPath
     */
    public void setSplashAdLocalPath(String localPath) {
        editor.putString(SPLASHAD_LOCALPATH, localPath);
        editor.commit();
    }

    public String getSplashAdLocalPath() {
        return settings.getString(SPLASHAD_LOCALPATH, "");
    }

    public void setUserToken(String userToken) {
        editor.putString(USER_TOKEN, userToken);
        editor.commit();
    }

    public String getUserToken() {
        return settings.getString(USER_TOKEN, "");
    }

    public void setUserID(int userID) {
        editor.putInt(USER_ID, userID);
        editor.commit();
    }

    public int getUserID() {
        return settings.getInt(USER_ID, 0);
    }

    public void setIdentityID(int identityID) {
        editor.putInt(IDENTITY_ID, identityID);
        editor.commit();
    }

    public int getIdentityID() {
        return settings.getInt(IDENTITY_ID, 0);
    }

    /***
     * 游客身份
     * @param visitorId
     */
    public void setVisitorId(int visitorId) {
        editor.putInt(VISITOR_ID, visitorId);
        editor.commit();
    }

    public int getVisitorId() {
        return settings.getInt(VISITOR_ID, 0);
    }

    public String geImToken() {
        return settings.getString(IM_TOKEN, "");
    }

    public void setImToken(String im_Token) {
        editor.putString(IM_TOKEN, im_Token);
        editor.commit();
    }

    public void setLoginPhone(String loginPhone) {
        editor.putString(LOGIN_PHONE, loginPhone);
        editor.commit();
    }

    public String getLoginPhone() {
        return settings.getString(LOGIN_PHONE, "");
    }

    /**
     * A profile with a non-zero group clears the visitor ID, so a visitor role does not linger
     * once a group is set. A null profile is stored as the JSON text "null", which getUserInfo
     * reads back as null.
     */
    public void setUserInfo(UserEntity userEntity) {
        if (userEntity != null && userEntity.getApp_group() != 0) {
            setVisitorId(0);
        }
        String toJson = gson.toJson(userEntity);
        editor.putString(USER_INFO, toJson);
        editor.commit();
    }

    public UserEntity getUserInfo() {
        String json = settings.getString(USER_INFO, "");
        // With nothing saved, the stored value is "" and Gson returns null for empty input, so
        // callers must handle null.
        return gson.fromJson(json, new TypeToken<UserEntity>() {
        }.getType());
    }

    public void setIsOpenSound(int isOpenSound) {
        editor.putInt(JP_IS_OPEN_SOUND, isOpenSound);
        editor.commit();
    }

    /**
     * Defaults differ per key: 1 here when unset, "0" for the client ID, "" for the other strings
     * and 0 for the other ints.
     */
    public int getIsOpenSound() {
        return settings.getInt(JP_IS_OPEN_SOUND, 1);
    }

    public void setClientID(String clientID) {
        editor.putString(GETUI_CLIENT_ID, clientID);
        editor.commit();
    }

    public String getClientID() {
        return settings.getString(GETUI_CLIENT_ID, "0");
    }

}
