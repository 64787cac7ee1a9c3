/*
 * Resets a forgotten login password by phone. Tapping get-code asks the server to text a code and
 * swaps the button for a 60-second countdown. Submit checks the phone, the code and both password
 * entries before posting them. The countdown's end listener, set once in initView, is the only
 * thing that brings the get-code button back. Each request opens a waiting dialog first and closes
 * it in both callbacks, and a successful reset closes the screen.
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
import com.norlero.education.base.Constant;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.widget.PhoneEditText;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class ForgetPassActivity extends BaseActivity {

    @BindView(R.id.countdownView)
    CountdownView mCountView;
    @BindView(R.id.et_mobile)
    PhoneEditText mEtMobile;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_pass)
    EditText mEtPass;
    @BindView(R.id.et_pass_agagin)
    EditText mEtPassAgain;
    @BindView(R.id.tv_getCode)
    TextView mTvGetCode;

    /**
     * Countdown length in milliseconds: 60 * 1000 = 60000, so CountdownView.start runs the timer
     * for 60 seconds before onEnd fires.
     */
    private final long deyTime = 60 * 1000;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_forget_pass;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showActionBar(false);
        // When the countdown reaches zero, the timer is hidden and the get-code button shown
        // again, so a fresh code can only be requested after the 60 seconds pass.
        mCountView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mTvGetCode.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.img_back, R.id.tv_getCode, R.id.tv_submit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finishCurrentAty(ForgetPassActivity.this);
                break;
            case R.id.tv_getCode:
                // Only the value from getPhoneText is checked; an empty result stops here before
                // any request is made.
                String mobile = mEtMobile.getPhoneText();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show(getString(R.string.please_input_cell_phone));
                    return;
                }
                getCode(mobile);
                break;
            case R.id.tv_submit:
                String account = mEtMobile.getPhoneText();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.show(getString(R.string.please_input_cell_phone));
                    return;
                }
                String code = mEtCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                String pass = mEtPass.getText().toString();
                if (TextUtils.isEmpty(pass)) {
                    ToastUtil.show("请输入登录密码");
                    return;
                }
                // The length must lie in the inclusive range MIN_PASSWORD_LENGTH to
                // MAX_PASSWORD_LENTH. The repeat field is read only after this passes, so a
                // password of the wrong length shows the length hint even when the two entries
                // also differ.
                if (pass.length() >= Constant.MIN_PASSWORD_LENGTH && pass.length() <= Constant.MAX_PASSWORD_LENTH) {
                    String passAgagin = mEtPassAgain.getText().toString();
                    if (TextUtils.isEmpty(passAgagin)) {
                        ToastUtil.show("请再次输入登录密码");
                        return;
                    }
                    // TextUtils.equals compares the contents, so a repeat that differs by a single
                    // character stops here and no request is sent.
                    if (!TextUtils.equals(passAgagin, pass)) {
                        ToastUtil.show("两次输入密码不一致");
                        return;
                    }
                    onResetPass(account, code, pass);
                } else {
                    ToastUtil.show("请输入6-12位的登录密码");
                    return;
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String mobile) {
        // The dialog opened here is closed by whichever callback runs, success or error.
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        // The type value tells the send-code endpoint what the code is for; the login screen posts
        // to the same endpoint with a different type.
        httpParams.put("type", "find_password_mobile");
        httpParams.put("account", mobile);
        HttpRequestUtil.post(mContext,
                "https://server.example/api/code/sendCode",
                mContext.hashCode(),
                httpParams,
                new JsonCallback<ResponseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<Void>> response) {
                        closeLoadingDialog();
                        ToastUtil.show("验证码获取成功");
                        // Only a successful send starts the countdown; on error the get-code
                        // button stays visible, so the user can retry at once.
                        mTvGetCode.setVisibility(View.GONE);
                        mCountView.setVisibility(View.VISIBLE);
                        mCountView.start(deyTime);
                    }

                    @Override
                    public void onError(Response<ResponseBean<Void>> response) {
                        super.onError(response);
                        closeLoadingDialog();
                        // The server message is shown only when a body was parsed; without one the
                        // dialog just closes with no text.
                        if (response.body() != null) {
                            ToastUtil.show(response.body().msg);
                        }
                    }
                });
    }

    /**
     * 重置密码
     */
    private void onResetPass(String mobile, String code, String password) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("code", code);
        httpParams.put("mobile", mobile);
        httpParams.put("password", password);
        // password_again is filled from the same value because the submit handler has already
        // required both entries to match.
        httpParams.put("password_again", password);
        HttpRequestUtil.post(mContext,
                "https://server.example/api/user/forgetLoginPassword",
                mContext.hashCode(),
                httpParams,
                new JsonCallback<ResponseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<Void>> response) {
                        closeLoadingDialog();
                        ToastUtil.show("密码已重置");
                        // A successful reset closes this screen after the toast.
                        finishCurrentAty(ForgetPassActivity.this);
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
