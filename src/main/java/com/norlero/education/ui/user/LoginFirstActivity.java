/*
 * Handles phone-number login by SMS code. Requesting a code swaps the get-code button for a
 * 60-second countdown. Submitting phone and code calls the registration check, and its is_set_pass
 * field picks the path. A value of 0 forwards phone and code to SetPasswordActivity and closes
 * this screen. A value of 1 stores the session through spUtils and LoginManger and, when app_group
 * is nonzero, posts LOGINSUCCESS. The activity subscribes to that event itself, from initView
 * until onDestroy; its handler connects RongIM if an IM token is stored and then opens
 * MinusBottleActivity.
 */
package com.norlero.education.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.base.Constant;
import com.norlero.education.entity.LoginUserEntity;
import com.norlero.education.entity.UserEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.ui.news.MinusBottleActivity;
import com.norlero.education.ui.sys.AgreementActivity;
import com.norlero.education.utils.LoginManger;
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
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.Subscribe;

public class LoginFirstActivity extends BaseActivity {
    @BindView(R.id.et_mobile)
    PhoneEditText mEtMobile;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_getCode)
    TextView mTvGetCode;
    @BindView(R.id.countdownView)
    CountdownView mCountView;

    /**
     * Phone number captured when login is submitted. onEventThread saves this value rather than
     * re-reading the field, so edits made while the request is pending do not change what is
     * stored.
     */
    private String mMobilePhone;
    private LoginUserEntity mLoginUserEntity;
    /**
     * Countdown length in milliseconds handed to CountdownView.start: 60 * 1000 = 60000 ms, so the
     * get-code button stays hidden for 60 seconds after a code is sent.
     */
    private final long deyTime = 60 * 1000;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login_first;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showActionBar(false);
        // This registration is what lets the LOGINSUCCESS posted by onLoginByCode reach
        // onEventThread; onDestroy removes it again.
        EventBusUtils.register(this);
        // When the countdown finishes, this reverses the swap made in getCode's success callback
        // so another code can be requested.
        mCountView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mTvGetCode.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.tv_user_agreement, R.id.tv_getCode, R.id.tv_login})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_agreement:
                startNewAcitvity(AgreementActivity.class);
                break;
            case R.id.tv_getCode:
                // 获取验证码
                String mobile = mEtMobile.getPhoneText();
                // An empty number only shows a prompt; no request is sent and the countdown does
                // not start.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show(getString(R.string.please_input_cell_phone));
                } else {
                    getCode(mobile);
                }


                break;
            case R.id.tv_login:
                // 登录
                loginByCodeCheck();
                break;
        }
    }

    /**
     * LOGINSUCCESS is posted by onLoginByCode only after a login whose password is already set, so
     * this runs with the session already stored by LoginManger.saveUserInfo. mMobilePhone was
     * filled in loginByCodeCheck before the request was sent.
     */
    @Subscribe
    public void onEventThread(EventBusEvent eventBusEvent) {
        if (eventBusEvent.getCode() == EventConfig.LOGINSUCCESS) {
            UserEntity data = (UserEntity) eventBusEvent.getData();
             spUtils.setUserInfo(data);
            spUtils.setLoginPhone(mMobilePhone);
            // This is read after onLoginByCode has already passed app_group to
            // LoginManger.saveUserInfo, so it reflects the account just logged in.
            final int identityID = LoginManger.getIdentityID();

            String im_token = spUtils.geImToken();
            // All three RongIM outcomes end in gotoMain: success, a rejected token and an error. A
            // failed IM connection is only logged and does not keep the user on this screen, and
            // with no stored token the connection is skipped.
            if (!TextUtils.isEmpty(im_token)) {
                RongIM.connect(im_token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        Log.e("11111111", "onTokenIncorrect");
                        gotoMain(identityID);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.e("1111111", "onSuccess userid:" + s);
                        gotoMain(identityID);

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.e("1111111", "onError errorcode:" + errorCode.getValue());
                        gotoMain(identityID);

                    }
                });
            }else {
                gotoMain(identityID);
            }
        }
    }

    private void gotoMain(int identityID) {
        // Opens the main screen and then closes this one through finishCurrentAty, so back
        // navigation does not land on the login form.
        startNewAcitvity(MinusBottleActivity.class);

        finishCurrentAty(this);
    }

    private void loginByCodeCheck() {
        // Stored in the field before validation because onEventThread later saves this same value
        // as the login phone.
        mMobilePhone = mEtMobile.getPhoneText();
        if (TextUtils.isEmpty(mMobilePhone)) {
            ToastUtil.show(getString(R.string.please_input_cell_phone));
            return;
        }
        String code = mEtCode.getText().toString();
        // Only emptiness is checked here; whether the code is correct is decided by the server in
        // onLoginByCode.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
        } else {
            onLoginByCode(mMobilePhone, code);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String mobile) {
        // The waiting dialog is closed in both the success and the error callback.
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        // The account key comes from a string resource and the type is fixed to login_mobile, the
        // same parameters LoginMsgActivity sends for its code request.
        httpParams.put(getString(R.string.string_account), mobile);
        httpParams.put("type", "login_mobile");
        HttpRequestUtil.post(mContext, "https://app.example/api/code/sendCode", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>>() {
            @Override
            public void onSuccess(Response<ResponseBean<Void>> response) {
                closeLoadingDialog();
                ToastUtil.show("验证码获取成功");
                // Hiding the button while the countdown runs keeps the user from requesting
                // another code for deyTime milliseconds.
                mTvGetCode.setVisibility(View.GONE);
                mCountView.setVisibility(View.VISIBLE);
                mCountView.start(deyTime);
            }

            @Override
            public void onError(Response<ResponseBean<Void>> response) {
                super.onError(response);
                closeLoadingDialog();
                // A toast is shown only when the error response has a body; otherwise only the
                // base callback's onError handling runs.
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }


    /**
     * 校验验证码，未设置密码时跳转设置密码，否则直接登录
     */
    private void onLoginByCode(final String mobile, final String code) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("code", code);
        httpParams.put("mobile", mobile);
        HttpRequestUtil.post(mContext, "https://app.example/api/user/isRegister", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<UserEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<UserEntity>> response) {
                closeLoadingDialog();
                if (response.body() != null && response.body().data != null) {
                    UserEntity data = response.body().data;

                    // An is_set_pass of 0 or 1 chooses the path. Any other value, or a missing
                    // body or data, leaves the screen open with the dialog closed and nothing
                    // shown.
                    if (data.getIs_set_pass() == 0) {
                        showToast("验证成功");
                        Intent intent = new Intent(LoginFirstActivity.this, SetPasswordActivity.class);
                        // Phone and code are passed as extras under the Constant keys for
                        // SetPasswordActivity to read, and finish() then closes this screen.
                        intent.putExtra(Constant.INTENT_CODE, code);
                        intent.putExtra(Constant.INTENT_MOBILE_PHONE, mobile);
                        PageSwitchUtil.start(LoginFirstActivity.this, intent);
                        finish();
                    } else if (data.getIs_set_pass() == 1) {
                        spUtils.setLoginPhone(mobile);
                        ToastUtil.show(getString(R.string.login_success));
                        UserEntity userEntity = response.body().data;
                        spUtils.setUserInfo(userEntity);
                        int app_group = userEntity.getApp_group();
                        LoginManger.saveUserInfo(userEntity.getAccess_token(), userEntity.getUid(), app_group,userEntity.getIm_token());

                        if (userEntity != null) {
                            // For app_group 0 the method returns after saving the session and
                            // phone, so no LOGINSUCCESS is posted and this screen stays open. Any
                            // other value, for example 1, reaches the event post and, through
                            // onEventThread, the main screen.
                            if (app_group == 0) return;
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.LOGINSUCCESS, data));
                        }
                    }
                }
            }

            @Override
            public void onError(Response<ResponseBean<UserEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }


        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK, so any share or third-party login it
        // started from this activity receives them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        // Balances the register call in initView. Without it the bus would keep delivering events
        // to this instance after it is gone.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }


}
