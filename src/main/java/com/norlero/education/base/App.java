package com.norlero.education.base;

import android.app.Application;
import android.content.Context;

import com.norlero.education.getui.GetuiIntentService;
import com.caltezo.utils.ActivityManagerUtil;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.UMShareAPI;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/**
 * Keeps the application context for the static helpers and starts the SDKs once per process.
 */
public class App extends Application {

    private static Context mContext;

    /**
     * 所有打开的Activity
     */
    public static ActivityManagerUtil activityManager = ActivityManagerUtil.getActivityManager();

    /**
     * 是否正在下载新版本
     */
    public static boolean isDownLoading = false;

    public static Context getAppContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first: Constant and the SP helpers read it as soon as they load.
        mContext = getApplicationContext();

        OkGo.getInstance().init(this);
        RongIM.init(this);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, GetuiIntentService.class);

        UMShareAPI.get(this);
    }
}
