/*
 * Links a third-party login, identified by an oauth id from the intent, to a phone number.
 * Requesting a code posts the number with the bind_mobile type. The reply's status decides whether
 * the number already has an account, which sets isNewAccount and shows or hides the password
 * fields. Submit then takes one of two routes: an existing number is bound with its number, oauth
 * id and code, while a new number also sends a validated password. Either successful route stores
 * the returned user, sends a login event and closes the screen.
 */
package com.norlero.education.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.base.Constant;
import com.norlero.education.entity.CodeEntity;
import com.norlero.education.entity.LoginUserEntity;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.PageSwitchUtil;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.caltezo.widget.PhoneEditText;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 绑定手机号
 */

public class BindMobileActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    PhoneEditText mEtMobile;
    @BindView(R.id.tv_getCode)
    TextView mTvGetCode;
    @BindView(R.id.countdownView)
    CountdownView mCountView;
    @BindView(R.id.et_code)
    EditText mEtCode;
    /**
     * Password section needed only for a number with no account; the code reply shows or hides it.
     */
    @BindView(R.id.layout_new_account)
    LinearLayout mLayoutNewAccount;
    @BindView(R.id.et_pass)
    EditText mEtPass;
    @BindView(R.id.et_pass_agagin)
    EditText mEtPassAgain;

    private static final String OAUTH_ID = "OAUTH_ID";
    /**
     * 60 * 1000 = 60000 ms, a 60-second wait before another code can be requested.
     */
    private final long deyTime = 60 * 1000;
    /**
     * Oauth id sent with both bind requests; it stays 0 when the intent carries no such extra.
     */
    private int mOauthId = 0;

    /**
     * Entry point that passes in the third-party login id this screen will bind.
     */
    public static void newInstance(Context context, int oauthId) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        intent.putExtra(OAUTH_ID, oauthId);
        PageSwitchUtil.start(context, intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("绑定手机号");
        mOauthId = getIntent().getIntExtra(OAUTH_ID, 0);

        // Brings the code button back when the countdown ends, so another code can be requested.
        mCountView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mTvGetCode.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.GONE);
            }
        });
    }


    @OnClick({R.id.tv_getCode, R.id.tv_submit})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                // Both actions read the number through getPhoneText at tap time. An empty value
                // stops the action with a toast.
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
                        // The route follows the last code reply. When isNewAccount is true, the
                        // password checks run before bindNewAcount; otherwise only the number and
                        // code go to bindOldAcount.
                        if (isNewAccount) {
                            String pass = mEtPass.getText().toString();
                            if (TextUtils.isEmpty(pass)) {
                                ToastUtil.show("请输入登录密码");
                            } else {
                                // A password of length L passes only when
                                // Constant.MIN_PASSWORD_LENGTH <= L <=
                                // Constant.MAX_PASSWORD_LENTH; both bounds are inclusive.
                                if (pass.length() < Constant.MIN_PASSWORD_LENGTH || pass.length() > Constant.MAX_PASSWORD_LENTH) {
                                    ToastUtil.show("请输入6-12位的登录密码");
                                } else {
                                    String passAgagin = mEtPassAgain.getText().toString();
                                    if (TextUtils.isEmpty(passAgagin)) {
                                        ToastUtil.show("请再次输入登录密码");
                                    } else {
                                        // Only an exact match proceeds. The confirmation is not
                                        // sent itself, because bindNewAcount repeats the first
                                        // password for the confirmation key.
                                        if (!TextUtils.equals(passAgagin, pass)) {
                                            ToastUtil.show("两次输入密码不一致");
                                        } else {
                                            bindNewAcount(account, code, pass);
                                        }
                                    }
                                }
                            }
                        } else {
                            bindOldAcount(account, code);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Defaults to false, so a submit before any code reply takes the existing-account route. It
     * keeps its last value when a reply carries no data.
     */
    private boolean isNewAccount = false;

    private void getCode(String mobile) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", "bind_mobile");
        httpParams.put("account", mobile);
        // The reply is parsed as CodeEntity because its status separates existing numbers from new
        // ones; the other send-code calls expect no data.
        HttpRequestUtil.post(mContext, "https://api.app.example/api/code/sendCode", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<CodeEntity>
                >() {
            @Override
            public void onSuccess(Response<ResponseBean<CodeEntity>> response) {
                closeLoadingDialog();
                ToastUtil.show("验证码获取成功");
                mTvGetCode.setVisibility(View.GONE);
                mCountView.setVisibility(View.VISIBLE);
                mCountView.start(deyTime);
                // When data is absent, the account mode and the password section stay as they
                // were.
                if (response.body().data != null) {
                    // 10001: the number already belongs to an account
                    if (response.body().data.getStatus() == 10001) {
                        isNewAccount = false;
                        mLayoutNewAccount.setVisibility(View.GONE);
                    } else {
                        // Any status other than 10001 is treated as a new number, and the password
                        // fields are shown.
                        isNewAccount = true;
                        mLayoutNewAccount.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<ResponseBean<CodeEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

    /**
     * 老手机号绑定第三方登录
     */
    private void bindOldAcount(String bindNumber, String code) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        // This request takes its parameter keys from string resources, while bindNewAcount writes
        // its keys as literals.
        httpParams.put(getString(R.string.bind_number), bindNumber);
        httpParams.put(getString(R.string.bind_outh_id), mOauthId);
        httpParams.put(getString(R.string.code), code);
        HttpRequestUtil.post(mContext, "https://api.app.example/api/third_login/bindAccount", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<LoginUserEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<LoginUserEntity>> response) {
                closeLoadingDialog();
                if (response.body() != null) {
                    LoginUserEntity entity = response.body().data;
                    if (entity != null) {
                        // Stores the user in preferences and through LoginManger before sending
                        // the login event and closing. If the body or its data is null, the dialog
                        // closes but the screen stays open with no message.
                        spUtils.setUserInfo(entity);
                        LoginManger.saveUserInfo(entity.getAccess_token(), entity.getUid(), entity.getApp_group(), entity.getIm_token());
                        ToastUtil.show(getString(R.string.login_success));
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.LOGINSUCCESS));
                        finishCurrentAty(BindMobileActivity.this);
                    }
                }
            }

            @Override
            public void onError(Response<ResponseBean<LoginUserEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }


    /**
     * 绑定第三方登录 - 绑定新号码
     */
    private void bindNewAcount(String bindNumber, String code, String password) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("bind_number", bindNumber);
        httpParams.put("bind_oauth_id", mOauthId);
        httpParams.put("code", code);
        httpParams.put("password", password);
        // password_again repeats the same value because onViewClick has already checked that both
        // fields match.
        httpParams.put("password_again", password);
        HttpRequestUtil.post(mContext, "https://api.app.example/api/third_login/bindNewAccount", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<LoginUserEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<LoginUserEntity>> response) {
                closeLoadingDialog();
                // Same success handling as bindOldAcount, except the toast text is a literal
                // rather than a string resource.
                if (response.body() != null) {
                    LoginUserEntity entity = response.body().data;
                    if (entity != null) {
                        spUtils.setUserInfo(entity);
                        LoginManger.saveUserInfo(entity.getAccess_token(), entity.getUid(), entity.getApp_group(), entity.getIm_token());
                        ToastUtil.show("登录成功");
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.LOGINSUCCESS));
                        finishCurrentAty(BindMobileActivity.this);
                    }
                }
            }

            @Override
            public void onError(Response<ResponseBean<LoginUserEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                // Shows the server message only when the error response carries a parsed body.
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

}
