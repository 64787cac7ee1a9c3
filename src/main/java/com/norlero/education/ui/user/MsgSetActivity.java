/*
 * Loads the user's message reminder settings into two switches and sends both values back whenever
 * either one changes. getData maps a server value of 1 to checked for sound on switch_button and
 * for shock on switch_button1. setData reads both switches again and posts the full pair as 1 or 0
 * to the config endpoint. The listeners are attached in initView before getData runs.
 */
package com.norlero.education.ui.user;

import android.os.Bundle;

import butterknife.BindView;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.entity.MsgSetEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.suke.widget.SwitchButton;

/**
 * 消息设置界面
 */
public class MsgSetActivity extends BaseActivity {

    @BindView(R.id.switch_button)
    SwitchButton switchButton;
    @BindView(R.id.switch_button1)
    SwitchButton switchButton1;
    /**
     * Both fields are rebuilt from the switch states on every setData call and serve only as the
     * values for that request.
     */
    private int shock;
    private int sound;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_msg_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("消息提醒");
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setData();
            }
        });
        switchButton1.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setData();
            }
        });
        getData();
    }

    /**
     * 获取消息设置详情
     */
    private void getData() {
        HttpParams httpParams = new HttpParams();
        HttpRequestUtil.post(mContext, "https://bottle.example/api/app_config/getMyConfig", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<MsgSetEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<MsgSetEntity>> response) {
                ResponseBean<MsgSetEntity> body = response.body();
                if (body != null) {

                    MsgSetEntity data = body.data;
                    // These locals shadow the fields of the same name, so loading the settings
                    // leaves the fields unchanged.
                    int shock = data.getShock();
                    int sound = data.getSound();
                    // Only exactly 1 counts as on; 0, 2 or any other value unchecks the switch.
                    if (shock == 1) {
                        switchButton1.setChecked(true);
                    } else {
                        switchButton1.setChecked(false);
                    }
                    if (sound == 1) {
                        switchButton.setChecked(true);
                    } else {
                        switchButton.setChecked(false);
                    }
                }
            }

            @Override
            public void onError(Response<ResponseBean<MsgSetEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });

    }

    /**
     * 消息设置
     */
    private void setData() {
        // Both switches are read on every change, so each request carries the complete pair and
        // not just the toggled switch.
        boolean checked = switchButton.isChecked();
        if (checked) {
            sound = 1;

        } else {
            sound = 0;

        }
        boolean checked1 = switchButton1.isChecked();
        if (checked1) {
            shock = 1;
        } else {
            shock = 0;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("sound", sound);
        httpParams.put("shock", shock);

        // notice, task and uid are always sent as empty strings.
        httpParams.put("notice", "");
        httpParams.put("task", "");
        httpParams.put("uid", "");

        HttpRequestUtil.post(mContext, "https://bottle.example/api/app_config/setConfig", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>>() {
            // Nothing is done on success, because the switches already show the state that was
            // sent.
            @Override
            public void onSuccess(Response<ResponseBean<Void>> response) {
            }

            @Override
            public void onError(Response<ResponseBean<Void>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }
}
