/*
 * Settings screen that shows the user's role and the cache size, and lets the user log out, clear
 * cached data, change the password, open message settings or open the about page. initView
 * resolves a role ID once into mIdentityID, which both the role label and the click guards read.
 * Logging out and clearing the cache each go through a confirmation dialog. Logout posts to the
 * server and broadcasts LOGINOUT on success. Cache clearing hands its work to
 * AppOperator.runOnThread and reports back through a Handler. The activity registers for events in
 * initView and unregisters in onDestroy.
 */
package com.norlero.education.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.base.App;
import com.norlero.education.base.AppConfig;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.base.Constant;
import com.norlero.education.cache.DataCleanManager;
import com.norlero.education.dialog.ClassOutDialog;
import com.norlero.education.entity.UserEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.ui.sys.AboutActivity;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.AppOperator;
import com.caltezo.utils.FileUtil;
import com.caltezo.utils.MethodsCompat;
import com.caltezo.utils.PageSwitchUtil;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.Properties;

import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_identity)
    TextView tv_identity;
    @BindView(R.id.setting_xxtx)
    LinearLayout settingXxtx;
    @BindView(R.id.setting_qhsf)
    LinearLayout settingQhsf;
    @BindView(R.id.setting_gyxbz)
    LinearLayout settingGyxbz;
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;

    /**
     * Role ID used for the label and to gate screens; 0 means neither a user group nor a visitor
     * ID is stored.
     */
    private int mIdentityID = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("设置");

        // getUserInfo returns null when no user JSON has been saved, hence the null check before
        // reading the group.
        UserEntity userInfo = spUtils.getUserInfo();
        // A saved user whose group is 0 falls back to the stored visitor ID, which is itself 0
        // when none was saved.
        if (userInfo != null && userInfo.getApp_group() != 0)
            mIdentityID = userInfo.getApp_group();
        else
            mIdentityID = spUtils.getVisitorId();

        EventBusUtils.register(this);

        calculateCacheSize();
        initIdentity();
    }

    @OnClick({R.id.tv_change_password, R.id.tv_loginout, R.id.setting_xxtx, R.id.setting_gyxbz, R.id.setting_qhsf, R.id.layout_cache})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_loginout://退出登录
                ClassOutDialog classOutDialog = new ClassOutDialog(mContext);
                classOutDialog.setTitle("是否退出当前账号？");
                classOutDialog.setOnclickListener(new ClassOutDialog.DiscussInfoListener() {
                    @Override
                    public void onClick(int pos) {
                        logout();
                    }
                });
                classOutDialog.show();
                break;
            case R.id.tv_change_password://修改密码
                // Password change and message settings both stay closed while the role ID is 0,
                // and a prompt to join or create a class is shown instead.
                if (mIdentityID != 0)
                    PageSwitchUtil.start(mContext, ChangePassActivity.class);
                else
                    ToastUtil.show("请先加入班级或创建班级");
                break;
            case R.id.setting_xxtx://消息通知
                if (mIdentityID != 0)
                    PageSwitchUtil.start(mContext, MsgSetActivity.class);
                else
                    ToastUtil.show("请先加入班级或创建班级");
                break;
            case R.id.setting_qhsf://切换身份
                break;
            case R.id.setting_gyxbz://关于小不智
                PageSwitchUtil.start(mContext, AboutActivity.class);
                break;
            case R.id.layout_cache:
                ClassOutDialog cacheDialog = new ClassOutDialog(mContext);
                cacheDialog.setTitle("是否清楚缓存？");
                cacheDialog.setItem1("确定");
                cacheDialog.setOnclickListener(new ClassOutDialog.DiscussInfoListener() {
                    @Override
                    public void onClick(int pos) {
                        // Passing true builds the Handler that shows the outcome toast and resets
                        // the size label.
                        clearAppCache(true);
                    }
                });
                cacheDialog.show();
                break;
        }
    }

    /**
     * Receives every EventBusEvent posted while this activity is registered and ignores it.
     */
    @Subscribe
    public void onEventMainThread(EventBusEvent eventBusEvent) {
    }

    @Override
    protected void onDestroy() {
        // Unregister before super.onDestroy so the bus holds no reference to a finished activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private void initIdentity() {
        // An ID matching none of the three role constants leaves the label as it was laid out.
        switch (mIdentityID) {
            case Constant.ROLE_TEACHER:
                tv_identity.setText("教师");
                break;
            case Constant.ROLE_PARENT:
                tv_identity.setText("家长");
                break;
            case Constant.ROLE_STUDENT:
                tv_identity.setText("学生");
                break;
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The loading dialog is closed on both the success and the error path below.
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        HttpRequestUtil.post(mContext, "https://api.example/api/user/logout", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>>() {
            @Override
            public void onSuccess(Response<ResponseBean<Void>> response) {
                closeLoadingDialog();
                ToastUtil.show("退出登录成功");
                // Subscribers receive LOGINOUT before this screen finishes. On error the screen
                // stays open.
                EventBusUtils.sendEvent(new EventBusEvent(EventConfig.LOGINOUT));
                finishCurrentAty(SettingActivity.this);
            }

            @Override
            public void onError(Response<ResponseBean<Void>> response) {
                super.onError(response);
                closeLoadingDialog();
                // With no parsed body, the error path only closes the dialog and shows nothing.
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }

            }
        });
    }

    /***
     * 计算缓存大小
     */
    private void calculateCacheSize() {
        // Sums the byte sizes of internal files, internal cache and external cache. A total of 0
        // keeps the empty-cache string; any positive total is formatted by FileUtil.
        long fileSize = 0;
        String cacheSize = getString(R.string.empty_cache);
        File filesDir = getFilesDir();
        File cacheDir = getCacheDir();

        fileSize += FileUtil.getDirSize(filesDir);
        fileSize += FileUtil.getDirSize(cacheDir);
        File externalCacheDir = MethodsCompat.getExternalCacheDir(this);
        fileSize += FileUtil.getDirSize(externalCacheDir);
        if (fileSize > 0)
            cacheSize = FileUtil.formatFileSize(fileSize);
        mTvCacheSize.setText(cacheSize);
    }

    /**
     * The Handler is created on the calling thread, and handleMessage runs on that thread's
     * looper, so the label update happens there. With showToast false no Handler exists, the
     * result is dropped and the size label is left unchanged.
     */
    public void clearAppCache(boolean showToast) {
        Handler handler = null;
        if (showToast) {
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        ToastUtil.show("缓存清除成功");
                        mTvCacheSize.setText(R.string.empty_cache);
                    } else {
                        ToastUtil.show("缓存清除失败");
                    }
                }
            };
        }
        final Handler finalHandler = handler;
        AppOperator.runOnThread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                // Only a RuntimeException is caught, and it becomes what = -1; what = 1 marks
                // success.
                try {
                    clearAppCache();
                    msg.what = 1;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                if (finalHandler != null) {
                    finalHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Cleans the internal cache, then the external cache on API 8 (FROYO) or later, then removes
     * every AppConfig property whose key starts with "temp". For example, "temp_a" is removed and
     * "tmpA" is kept.
     */
    public void clearAppCache() {
        DataCleanManager.cleanInternalCache(this);
        // 清除数据缓存
        if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            DataCleanManager.cleanCustomCache(MethodsCompat.getExternalCacheDir(this));
        }
        Properties props = getProperties();
        for (Object key : props.keySet()) {
            String _key = key.toString();
            if (_key.startsWith("temp"))
                removeProperty(_key);
        }
    }

    /**
     * True when the running SDK level is at least versionCode; for example, SDK 21 checked against
     * FROYO (8) gives true.
     */
    public static boolean isMethodsCompat(int versionCode) {
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        return currentVersion >= versionCode;
    }

    /**
     * Forwards all given keys to the application-wide AppConfig, which is reached through the
     * application context rather than this activity.
     */
    public void removeProperty(String... key) {
        AppConfig.getAppConfig(App.getAppContext()).remove(key);
    }

    public Properties getProperties() {
        return AppConfig.getAppConfig(App.getAppContext()).get();
    }
}
