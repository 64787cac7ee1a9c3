/*
 * Finishes a code-based sign-up. It reads the SMS code and mobile number from the launching
 * intent, collects a password twice and posts both to the register endpoint. A successful response
 * is posted on the event bus as LOGINSUCCESS with the user, and this activity's own subscriber
 * receives it. The subscriber saves the login, connects to RongIM when an IM token is present, and
 * in every branch opens MinusBottleActivity and finishes this screen. Registration in initView and
 * unregistration in onDestroy bound when that event can arrive.
 */
package com.norlero.education.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.base.Constant;
import com.norlero.education.entity.LoginUserEntity;
import com.norlero.education.entity.UserEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.ui.news.MinusBottleActivity;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.Subscribe;

public class SetPasswordActivity extends BaseActivity {

    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.et_password_again)
    EditText mEtPasswordAgain;

    private String mCode;
    private String mPassword;
    private String mPasswordAgain;
    private String mMobilePhone;
    private LoginUserEntity mLoginUserEntity;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showActionBar(false);
        EventBusUtils.register(this);

        Intent intent = getIntent();
        // mCode and mMobilePhone come only from these extras. If either extra is missing, null is
        // sent in the register request.
        mCode = intent.getStringExtra(Constant.INTENT_CODE);
        mMobilePhone = intent.getStringExtra(Constant.INTENT_MOBILE_PHONE);
    }


    @OnClick({R.id.tv_login})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                loginByCodeCheck();
                break;


            default:
                break;
        }
    }

    @Subscribe
    public void onEventThread(EventBusEvent eventBusEvent) {
        switch (eventBusEvent.getCode()) {
            // 注册成功后自动登录
            case EventConfig.LOGINSUCCESS:

                // The data is null when a LOGINSUCCESS event carries none, as RegistActivity's
                // does, so such events are skipped here.
                UserEntity userEntity = (UserEntity) eventBusEvent.getData();
                if (userEntity == null) break;
                ToastUtil.show(getString(R.string.login_success));
                spUtils.setLoginPhone(mMobilePhone);
                // Uses the three-argument save, without the IM token. The IM token is used
                // directly below to connect.
                LoginManger.saveUserInfo(userEntity.getAccess_token(), userEntity.getUid(), userEntity.getApp_group());

                String token = userEntity.getIm_token();
                if (!TextUtils.isEmpty(token)) {
                    showLoadingDialog();
                    // All three callbacks end the same way: close the dialog, open
                    // MinusBottleActivity and finish. Because of this, a bad token or a connect
                    // error never keeps the user on this screen.
                    RongIM.connect(token, new RongIMClient.ConnectCallback() {
                        @Override
                        public void onTokenIncorrect() {
                            closeLoadingDialog();
                            Log.e("11111111", "onTokenIncorrect");
                            startNewAcitvity(MinusBottleActivity.class);
                            finishCurrentAty(SetPasswordActivity.this);
                        }

                        @Override
                        public void onSuccess(String s) {
                            closeLoadingDialog();
                            Log.e("1111111", "onSuccess userid:" + s);
                            startNewAcitvity(MinusBottleActivity.class);
                            finishCurrentAty(SetPasswordActivity.this);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            closeLoadingDialog();
                            Log.e("1111111", "onError errorcode:" + errorCode.getValue());
                            startNewAcitvity(MinusBottleActivity.class);
                            finishCurrentAty(SetPasswordActivity.this);
                        }
                    });
                } else {
                    startNewAcitvity(MinusBottleActivity.class);
                    finishCurrentAty(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks only that both fields are non-empty. Both values are then sent unchanged as password
     * and password_again.
     */
    private void loginByCodeCheck() {
        mPassword = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtil.show("请输入密码");
            return;
        }
        mPasswordAgain = mEtPasswordAgain.getText().toString();
        if (TextUtils.isEmpty(mPasswordAgain)) {
            ToastUtil.show("请输入确认密码");
            return;
        }

        onRegister();
    }

    /**
     * Builds the request from the fields set in loginByCodeCheck and initView, so it must run
     * after both.
     */
    private void onRegister() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("password", mPassword);
        httpParams.put("password_again", mPasswordAgain);
        httpParams.put("mobile", mMobilePhone);
        httpParams.put("code", mCode);

        HttpRequestUtil.post(mContext, "https://app.example/api/user/register", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<UserEntity>>() {

            @Override
            public void onSuccess(Response<ResponseBean<UserEntity>> response) {
                closeLoadingDialog();
                if (response.body() != null && response.body().data != null) {
                    UserEntity userEntity = response.body().data;
                    // The result is passed through the bus rather than handled here. Since this
                    // activity is registered, its onEventThread does the login steps.
                    EventBusUtils.sendEvent(new EventBusEvent<UserEntity>(EventConfig.LOGINSUCCESS, userEntity));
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
        // Passes activity results to UMShareAPI so that its share and login flows get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no bus event reaches the screen while it is being
        // torn down.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
