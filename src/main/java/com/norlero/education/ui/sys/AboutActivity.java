/*
 * Shows the About screen and drives the in-app update and customer-service call. initView reads
 * the installed version code into currentCode, then getVersion fetches the server's version into
 * mbean and sets the "new version" label. Tapping the version row compares the two codes and may
 * open UpdateVersionDialog. Confirming the update goes through a storage-permission check before
 * UpdateService starts downloading. The phone call and the download are both gated by
 * EasyPermissions request codes, which onRequestPermissionsResult routes back to the annotated
 * methods or to onPermissionsDenied.
 */
package com.norlero.education.ui.sys;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.base.App;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.dialog.UpdateVersionDialog;
import com.norlero.education.entity.AboutUsEntity;
import com.norlero.education.entity.VersionEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.service.UpdateService;
import com.norlero.education.utils.CommonUtil;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.AppUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final int PERMISSION_ID = 0x02;

    @BindView(R.id.tv_company)
    TextView mTvCompany;
    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;
    @BindView(R.id.tv_verion_new)
    TextView mTvVersion;

    /**
     * Stays 0 until initView reads the installed version code; the version-row click treats 0 as
     * unknown and never offers an update then.
     */
    private int currentCode = 0;
    AboutUsEntity aboutUsEntity;
    /**
     * Latest version from the server; null until getVersion succeeds, and while null the version
     * row ignores clicks.
     */
    VersionEntity mbean;
    private static final int CALL_PHONE = 0x03;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("关于7号班长");
        // Read before getVersion is called, so the response callback compares against the
        // installed code rather than 0.
        currentCode = AppUtil.getVersionCode(App.getAppContext());
        mTvCurrentVersion.setText("当前版本:V" + AppUtil.getVersionName(this));
        getVersion();
    }

    @OnClick({R.id.about_xy, R.id.layout_feedback, R.id.layout_agreement, R.id.layout_version, R.id.layout_service})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.about_xy:
                startNewAcitvity(AgreementActivity.class);
                break;
            case R.id.layout_feedback:
                if (LoginManger.checkOnLogin(this)) {
                    startNewAcitvity(FeedBackActivity.class);
                }
                break;
            case R.id.layout_agreement:
                WebDataView1Activity.newInstance(this, "用户协议", "user_agreement");
                break;

            case R.id.layout_version:
                // A click before the version request has answered does nothing.
                if (mbean == null) {
                    return;
                }
                // An update is offered only when the server code is higher and the installed code
                // is known. For example, server 12 and installed 11 opens the dialog; server 11
                // and installed 11, or an installed code of 0, shows the "already latest" toast.
                if (mbean.getVersionVersionAndroid() > currentCode && currentCode > 0) {
                    checkVersion();
                } else {
                    ToastUtil.show("当前已是最新版本");
                }
                break;
            case R.id.layout_service:
                // The call is skipped unless a non-empty telephone number is present.
                if (aboutUsEntity == null || TextUtils.isEmpty(aboutUsEntity.getTelephone())) {
                    return;
                }
                callService();
                break;
        }
    }

    private void checkVersion() {
        if (mbean == null) {
            return;
        }
        // The dialog shows the download URL and the release notes from mbean.
        UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(mContext, mbean);
        updateVersionDialog.showWithContent(mbean.getVersionVersionAndroidUrl(), mbean.getVersionVersionAndroidExplain());
        updateVersionDialog.setOnCheckVersionBtn(new UpdateVersionDialog.OnUpCheckVersionListener() {
            @Override
            public void onUpdate(VersionEntity bean) {
                // Starts the permission-checked download first, then closes the dialog; the
                // download itself runs in UpdateService.
                downFilePremission();
                updateVersionDialog.dismiss();
            }
        });
    }

    /*下载新app*/
    @AfterPermissionGranted(PERMISSION_ID)
    private void downFilePremission() {
        if (mbean == null) {
            return;
        }
        // With the permission granted, this checks that external storage is mounted, then checks
        // App.isDownLoading so a second UpdateService is not started while one is running. Without
        // the permission, it only issues the request and returns.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "没有外部存储!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (App.isDownLoading) {
                showToast(getString(R.string.app_name) + "正在下载中...");
            } else {
                showToast(getString(R.string.app_name) + "准备开始下载...");
                UpdateService.newInstancService(mContext, mbean.getVersionVersionAndroidUrl());
            }
        } else {
            EasyPermissions.requestPermissions(this, "请授予保存文件权限", PERMISSION_ID, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "没有相关权限!", Toast.LENGTH_SHORT).show();
        // When the user chose "don't ask again", only the system settings screen can grant the
        // permission. The phone request gets a title and the cell_phone rationale; the other
        // request uses the default dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == CALL_PHONE) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale(R.string.cell_phone)
                        .build().show();
            } else {
                new AppSettingsDialog.Builder(this).build().show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which dispatches to onPermissionsGranted/Denied and
        // to the @AfterPermissionGranted method for the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /*获取app版本号*/
    private void getVersion() {
        HttpParams params = new HttpParams();
        // The activity's context hash is passed as the request tag.
        HttpRequestUtil.get(mContext, "https://api.example/api/config/androidUpdateVer", mContext.hashCode(), params, new JsonCallback<ResponseBean<VersionEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<VersionEntity>> response) {
                // A missing body or data leaves mbean null and the label unchanged.
                if (response.body() == null || response.body().data == null) {
                    return;
                }
                mbean = response.body().data;
                // The label compares only against currentCode, so it can say "new version" even
                // where the click check would refuse because currentCode is 0.
                if (mbean.getVersionVersionAndroid() > currentCode) {
                    mTvVersion.setText("发现新版本");
                } else {
                    mTvVersion.setText("无新版");
                }
            }

            @Override
            public void onError(Response<ResponseBean<VersionEntity>> response) {
                super.onError(response);

            }
        });
    }

    /*拨打客服电话*/
    @AfterPermissionGranted(CALL_PHONE)
    private void callService() {
        // Calls the stored telephone number directly when CALL_PHONE is held. Otherwise it
        // requests the permission, and on grant EasyPermissions calls this method again.
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            CommonUtil.callPhone(this, aboutUsEntity.getTelephone());
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.cell_phone), CALL_PHONE, perms);
        }
    }

}
