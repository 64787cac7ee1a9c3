/*
 * Replaces the user's phone number. The code button posts the new number with the change_mobile
 * type. On success, the button hides behind a 60-second countdown and comes back when it ends.
 * Submit sends the number and code; on success it sends the new number on the event bus and closes
 * the screen. Errors close the loading dialog and show the server message when the response has a
 * body.
 */
package com.norlero.education.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.caltezo.widget.PhoneEditText;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 更换手机号
 */

public class ChangeMobileActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    PhoneEditText mEtMobile;
    @BindView(R.id.tv_getCode)
    TextView mGetCode;
    @BindView(R.id.countdownView)
    CountdownView mCountView;
    @BindView(R.id.et_code)
    EditText mEtCode;

    /**
     * 60 * 1000 = 60000 ms, the wait between code requests.
     */
    private final long deyTime = 60 * 1000;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_change_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("更换手机号码");

        // Shows the button again when the countdown ends, so a new code can be requested.
        mCountView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mGetCode.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Each action reads the number through getPhoneText at tap time. An empty number, or an empty
     * code on submit, stops with a toast and no request is made.
     */
    @OnClick({R.id.tv_getCode, R.id.tv_submit})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                String mobile = mEtMobile.getPhoneText();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show(getString(R.string.please_input_cell_phone));
                } else {
                    getCode(mobile);
                }
                break;

            case R.id.tv_submit:
                String account = mEtMobile.getPhoneText();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.show(getString(R.string.please_input_cell_phone));
                } else {
                    String code = mEtCode.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.show("请输入验证码");
                    } else {
                        // The number is read again at submit time, so it can differ from the
                        // number the code was requested for.
                        onChangeMobile(account, code);
                    }
                }
                break;
        }
    }

    /**
     * The countdown starts only on success; on error the button stays visible for another try.
     */
    private void getCode(String mobile) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", "change_mobile");
        httpParams.put("account", mobile);
        HttpRequestUtil.post(mContext, "https://api.app.example/api/code/sendCode", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>>() {
            @Override
            public void onSuccess(Response<ResponseBean<Void>> response) {
                closeLoadingDialog();
                ToastUtil.show("验证码获取成功");
                mGetCode.setVisibility(View.GONE);
                mCountView.setVisibility(View.VISIBLE);
                mCountView.start(deyTime);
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


    //更换手机号码
    private void onChangeMobile(String mobile, String code) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        // The new number goes under the mobile key here, whereas the code request sends it as
        // account.
        httpParams.put("mobile", mobile);
        httpParams.put("code", code);
        HttpRequestUtil.post(mContext, "https://api.app.example/api/user/changeMobile", mContext.hashCode(), httpParams,
                new JsonCallback<ResponseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<Void>> response) {
                        closeLoadingDialog();
                        ToastUtil.show("更换成功");
                        // The payload is the number the server has just accepted, sent before the
                        // activity finishes.
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.CHANG_MOBILE, mobile));
                        finishCurrentAty(ChangeMobileActivity.this);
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
