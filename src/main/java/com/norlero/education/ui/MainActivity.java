/*
 * Main screen that wires up the app's messaging and push services and checks for updates at start.
 * initView registers Rong IM user and group info providers and sets JPush's notification style and
 * alias. When a logged-in identity exists it connects to Rong IM with the stored token, otherwise
 * it logs out of Rong IM; then it requests the latest version. A newer version opens
 * UpdateVersionDialog, and confirming runs the storage-permission check before UpdateService
 * starts the download. EventBus events drive logout, closing every activity and the status-bar
 * font color, and the static isForeground flag tracks whether this activity is resumed.
 */
package com.norlero.education.ui;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.norlero.education.R;
import com.norlero.education.base.App;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.dialog.UpdateVersionDialog;
import com.norlero.education.entity.UserToIdEntity;
import com.norlero.education.entity.VersionEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.service.UpdateService;
import com.norlero.education.ui.user.LoginQuickActivity;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.AppUtil;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.caltezo.widget.TitleBarLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the storage-permission request; onPermissionsDenied reacts only to this
     * value.
     */
    private static final int PERMISSION_ID = 2;
    private final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Latest version info from the server; set by getVersion and read by checkVersion and
     * downFilePremission.
     */
    VersionEntity mbean;
    /**
     * Installed version code read in initView; while it is 0 the update prompt never shows.
     */
    int currentCode = 0;
    /**
     * Set on the first back press and reset 2000 ms later; a second press inside that window
     * exits.
     */
    private boolean isPressed = false;
    /**
     * Static so other classes can read it; it is true only between onResume and onPause.
     */
    public static boolean isForeground = false;//极光推送状态

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle arg) {
        currentCode = AppUtil.getVersionCode(App.getAppContext());
        //设置用户信息提供者
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                // The provider returns null at once and fetches the user over HTTP; the result
                // reaches Rong IM later through refreshUserInfoCache.
                requestUserInfo(userId);
                return null;
            }
        }, true);

        //设置群组信息的提供者，以便在会话页面和会话列表中显示群组信息
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String s) {
                requestGroupInfo(s);
                return null;
            }
        }, true);

        init();
        Log.d(TAG, "开启保活");

        //极光推送
        setStyleBasic();//在前台通知栏
        // The alias is the numeric user id as text, so pushes can be addressed to this user.
        setAlias();
        int identityID = LoginManger.getIdentityID();
        // A nonzero identity counts as logged in, and only then is the stored IM token used to
        // connect.
        if (identityID != 0) {
            //自动登录融云
            final String im_token = spUtils.geImToken();
            // With an empty token no connection is attempted and nothing else happens on this
            // branch.
            if (!TextUtils.isEmpty(im_token)) {
                RongIM.connect(im_token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        Log.e("11111111", "onTokenIncorrect");
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.e("1111111", "onSuccess userid:" + s);
                        // The new-message and unread-count indicators are enabled only after a
                        // successful connect.
                        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
                        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.e("1111111", "onError errorcode:" + errorCode.getValue());
                    }
                });


            }
        } else {
            // Without an identity, any Rong IM session left from an earlier login is closed.
            RongIM.getInstance().logout();
        }
        getVersion();
        getData();
    }

    private void getData() {
    }

    /**
     * 通过id获取用户信息 群聊 设置融云用户信息提供者。
     */
    private void requestUserInfo(final String userId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", userId);
        // The uid goes as a request parameter, and the context's hash code tags the request.
        HttpRequestUtil.get(mContext, "https://api.example/api/user/getUserByUserId", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<UserToIdEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<UserToIdEntity>> response) {
                if (response.body() != null && response.body().data != null) {
                    UserToIdEntity data = response.body().data;
                    String avatar = data.getAvatar();
                    int uid = data.getUid();
                    String realname = data.getRealname();
                    // A null avatar gives a UserInfo with no portrait URI, because Uri.parse
                    // cannot take null.
                    if (avatar == null) {
                        // The uid is turned back into a string, since Rong IM keys users by string
                        // id.
                        UserInfo userInfo = new UserInfo(uid + "", realname, null);
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                    } else {
                        UserInfo userInfo = new UserInfo(uid + "", realname, Uri.parse(avatar));
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                    }
                }
            }

            @Override
            public void onError(Response<ResponseBean<UserToIdEntity>> response) {
                super.onError(response);
                // On failure the loading dialog is closed, and a server body, if present, is shown
                // as "status   msg".
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().status + "   " + response.body().msg);
                }
            }
        });
    }

    /**
     * 通过id获取群组信息 聊天 设置融云群组信息的提供者
     */
    private void requestGroupInfo(String talk_group_id) {

    }

    /*
    极光推送部分设置
     */
    private void setAlias() {//设置别名
        int userId = LoginManger.getUserId();
        // Sequence 1 tags this alias call and deleteAlias uses 2, so JPush callbacks can tell the
        // two apart.
        JPushInterface.setAlias(this, 1, userId + "");
    }

    private void deleteAlias() {//删除别名
        JPushInterface.deleteAlias(this, 2);
    }

    private void setSoundAndVibrate(boolean isOpenSound, boolean isOpenVibrate) {//设置声音与振动

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.logo;// 设置通知栏图标
        if (isOpenVibrate && !isOpenSound) {// 震动
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
        } else if (isOpenSound && !isOpenVibrate) {// 声音
            builder.notificationDefaults = Notification.DEFAULT_SOUND;
        } else if (isOpenSound && isOpenVibrate) {// 声音和震动
            builder.notificationDefaults = Notification.DEFAULT_ALL;
        } else {// 安静模式
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        }
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    // 设置前台推送样式
    private void setStyleBasic() {
        // The custom layout with icon, title and text views is registered under builder id 2;
        // pushes that name builder 2 are drawn with it.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
                this, R.layout.customer_notitfication_layout, R.id.icon,
                R.id.title, R.id.text);
        builder.statusBarDrawable = R.mipmap.logo;
        builder.layoutIconDrawable = R.mipmap.logo;
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

    private void init() {
        showActionBar(false);
        // Registration here is paired with unregistration in onDestroy, so events stop arriving
        // once the activity is gone.
        EventBusUtils.register(this);
    }

    @Override
    public void setActionBarStyle(TitleBarLayout.ActionType actionType) {
        super.setActionBarStyle(actionType);
    }


    @Override
    public void onBackPressed() {
        if (isPressed) {
            super.onBackPressed();
        } else {
            isPressed = true;
            ToastUtil.show("再按一次退出程序");
            // The Handler is created on the main thread, so the reset runs there after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isPressed = false;
                }
            }, 2000);
        }
    }

    //EventBus
    @Subscribe
    public void onEventMainThread(EventBusEvent eventBusEvent) {
        // LOGINOUT and NEED_RELOGON both run logout, and code 12 finishes every activity tracked
        // by App.activityManager. REFRESH_IMMERSION_BAR reads a color string from the event data,
        // where "black" selects dark status-bar text and any other value, null included, selects
        // light text.
        switch (eventBusEvent.getCode()) {
            case EventConfig.LOGINOUT:
                logout();
                break;
            case EventConfig.NEED_RELOGON:
                logout();
                break;
            case 12://关闭app
                App.activityManager.finishAllActivity();
                break;
            case EventConfig.REFRESH_IMMERSION_BAR:
                String title_color = (String) eventBusEvent.getData();
                if ("black".equals(title_color)) {
                    mImmersionBar.statusBarDarkFont(true, 0);
                } else {
                    mImmersionBar.statusBarDarkFont(false, 0);
                }
                // The font change takes effect only once init is called.
                mImmersionBar.init();
                break;
        }
    }

    private void logout() {
        // The push alias is removed and Rong IM logged out before the local login is cleared; this
        // screen then closes and LoginQuickActivity opens.
        deleteAlias();
        RongIM.getInstance().logout();
        LoginManger.loginOut();
        finishCurrentAty(this);
        startNewAcitvity(LoginQuickActivity.class);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy so no event reaches a destroyed activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private void getVersion() {
        HttpParams httpParams = new HttpParams();
        HttpRequestUtil.get(mContext, "https://api.example/api/config/androidUpdateVer", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<VersionEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<VersionEntity>> response) {
                if (response.body() != null && response.body().data != null) {
                    mbean = response.body().data;
                    // The prompt appears only when the server code exceeds the installed code and
                    // the installed code is above 0; e.g. server 15 with installed 12 prompts,
                    // while installed 15 or 0 does not.
                    if (mbean.getVersionVersionAndroid() > currentCode && currentCode > 0) {
                        checkVersion();
                    }
                }
            }

            @Override
            public void onError(Response<ResponseBean<VersionEntity>> response) {
                super.onError(response);
            }
        });

    }

    private void checkVersion() {
        // The dialog shows the download URL and release notes; confirming runs the permission
        // check and then dismisses the dialog.
        final UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(mContext, mbean);
        updateVersionDialog.showWithContent(mbean.getVersionVersionAndroidUrl(), mbean.getVersionVersionAndroidExplain());
        updateVersionDialog.setOnCheckVersionBtn(new UpdateVersionDialog.OnUpCheckVersionListener() {
            @Override
            public void onUpdate(VersionEntity bean) {
                downFilePremission();  //更新
                updateVersionDialog.dismiss();
            }
        });
    }

    /**
     * 判断是否有访问外存的权限
     */
    private void downFilePremission() {
        // Nothing happens until getVersion has stored version info.
        if (mbean != null) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, permissions)) {
                //有外存读写权限
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(MainActivity.this, "没有外部存储!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // App.isDownLoading, set by UpdateService callbacks, keeps a second tap from
                    // starting another download while one is running.
                    if (App.isDownLoading) {
                        showToast(getString(R.string.app_name) + "正在下载中...");
                    } else {
                        showToast(getString(R.string.app_name) + "准备开始下载...");
                        UpdateService.newInstancService(mContext, mbean.getVersionVersionAndroidUrl());
                    }
                }
            } else {
                //无外存读写权限,申请权限
                EasyPermissions.requestPermissions(this, "请授予保存文件权限", PERMISSION_ID, permissions);
            }
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the storage request code is handled; if the user chose never to be asked again, the
        // app settings dialog is the remaining way to grant it.
        switch (requestCode) {
            case PERMISSION_ID:
                Toast.makeText(MainActivity.this, "没有外部存储权限!", Toast.LENGTH_SHORT).show();
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
                    new AppSettingsDialog.Builder(this).build().show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //极光推送 开始
    @Override
    protected void onResume() {
        // The flag is set before super.onResume, so it is already true while the activity resumes.
        isForeground = true;
        super.onResume();
    }


    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, so nothing reading it sees the activity as in
        // front once pausing starts.
        isForeground = false;
        super.onPause();
    }//极光推送 结束

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so share or login flows started from this activity
        // receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
