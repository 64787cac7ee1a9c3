/*
 * Runs the password login screen: loginByCodeCheck validates the phone and password fields, and
 * onLoginByPass posts them with the stored client id to the account login endpoint. The subscriber
 * persists the user data and connects to RongIM chat when an IM token is present. It then routes
 * through gotoMain, whatever the chat outcome. The subscriber checks neither the sender nor the
 * screen state, so any LOGINSUCCESS event with data on the shared bus drives this same path. The
 * other buttons only open sibling screens. Bus registration spans initView to onDestroy.
 */
package com.norlero.education.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.entity.ServiceTimeEntity;
import com.norlero.education.entity.UserEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.ui.news.MinusBottleActivity;
import com.norlero.education.ui.sys.AgreementActivity;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.Md5Util;
import com.caltezo.utils.UCenter;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.caltezo.widget.PhoneEditText;
import com.caltezo.widget.TogglePasswordVisibilityEditText;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.Subscribe;

/**
 * Password login screen. A successful login is not handled inside the request callback; it is
 * posted as the event-bus code LOGINSUCCESS and picked up again in onEventThread.
 */
public class LoginQuickActivity extends BaseActivity {
    @BindView(R.id.tv_Code)
    TextView mTvCode;
    @BindView(R.id.countdownView)
    CountdownView mCountView;
    @BindView(R.id.et_mobile)
    PhoneEditText mEtMobile;
    @BindView(R.id.et_pass)
    TogglePasswordVisibilityEditText mEtPass;
    /**
     * Assigned only in loginByCodeCheck, before its empty check, so it holds the last entered
     * phone even when validation fails; onEventThread saves it as the login phone, and it is null
     * if no login was attempted.
     */
    private String mMobilePhone;
    private final long deyTime = 60 * 1000;
    private UserEntity mLoginUserEntity;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login_quick;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showActionBar(false);
        // Registration must be in place before the login request returns, or the success event
        // would reach no subscriber; onDestroy undoes it.
        EventBusUtils.register(this);
        // When the countdown finishes, the code text is shown again and the countdown is hidden,
        // so exactly one of the two is visible.
        mCountView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mTvCode.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only tv_login leads to a network request; every other id just starts another activity and
     * leaves this one open.
     */
    @OnClick({R.id.tv_Code, R.id.tv_login, R.id.tv_regist, R.id.tv_user_agreement, R.id.tv_forget_password})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                startNewAcitvity(ForgetPassActivity.class);
                break;
            case R.id.tv_Code:
                // tv_Code does not send a code from here; it opens LoginMsgActivity, which handles
                // the code-based flow.
                startNewAcitvity(LoginMsgActivity.class);
                break;
            case R.id.tv_login:
                loginByCodeCheck();
                break;
            case R.id.tv_regist:
                startNewAcitvity(LoginFirstActivity.class);
                break;
            case R.id.tv_user_agreement:
                startNewAcitvity(AgreementActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Only LOGINSUCCESS is handled; every other event code is ignored.
     */
    @Subscribe
    public void onEventThread(EventBusEvent eventBusEvent) {
        // 5: login succeeded
        if (eventBusEvent.getCode() == EventConfig.LOGINSUCCESS && eventBusEvent.getData() != null) {
            ToastUtil.show(getString(R.string.login_success));
            //保存用户信息
            spUtils.setLoginPhone(mMobilePhone);
            // The cast relies on the sender putting a UserEntity as data, which onLoginByPass
            // does; the null check on the enclosing if rules out an empty payload.
            final UserEntity data = (UserEntity) eventBusEvent.getData();
            spUtils.setUserInfo(data);
            // The token, uid, group and IM token are kept by LoginManger in addition to the full
            // entity stored through spUtils just above.
            LoginManger.saveUserInfo(data.getAccess_token(), data.getUid(), data.getApp_group(),data.getIm_token());
            String imtoken = data.getIm_token();
            // A null or empty IM token skips the chat connection entirely and goes straight to
            // gotoMain.
            if (!TextUtils.isEmpty(imtoken)) {
                // The dialog stays up until one of the three connect callbacks closes it.
                showLoadingDialog();
                // All three outcomes close the dialog and call gotoMain with the same group, so a
                // bad token or a connection error never blocks the login itself.
                RongIM.connect(imtoken, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        closeLoadingDialog();
                        Log.e("11111111", "onTokenIncorrect");
                        gotoMain(data.getApp_group());
                    }

                    @Override
                    public void onSuccess(String userId) {
                        closeLoadingDialog();
                        Log.e("1111111", "onSuccess userid:" + userId);
                        gotoMain(data.getApp_group());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        closeLoadingDialog();
                        Log.e("1111111", "onError errorcode:" + errorCode.getValue());
                        gotoMain(data.getApp_group());
                    }
                });

            } else {
                gotoMain(data.getApp_group());
            }
        }
    }

    /**
     * For example, app_group 2 opens MinusBottleActivity and then closes this screen, while
     * app_group 0 only closes this screen.
     */
    private void gotoMain(int app_group) {
        if (app_group != 0) {
            //跳转到小瓶子页面
            startNewAcitvity(MinusBottleActivity.class);
        }
        finishCurrentAty(this);
    }

    /**
     * 登录输入检测
     */
    private void loginByCodeCheck() {
        mMobilePhone = mEtMobile.getPhoneText();
        // Fields are checked in order, phone first, then password; the first empty one shows a
        // toast and returns before any request is sent.
        if (TextUtils.isEmpty(mMobilePhone)) {
            ToastUtil.show(getString(R.string.please_input_cell_phone));
            return;
        }
        String passwrod = mEtPass.getText().toString();
        // Only an empty string is rejected; a password of spaces passes and is sent untrimmed.
        if (TextUtils.isEmpty(passwrod)) {
            ToastUtil.show("请输入登录密码");
            return;
        }
        onLoginByPass(mMobilePhone, passwrod);


    }

    /**
     * 账号登陆
     *
     * @param account 手机号
     * @param pass    密码
     */
    private void onLoginByPass(final String account, final String pass) {
        // Both callbacks close this dialog, on success and on error alike.
        showLoadingDialog();
        String clientId = spUtils.getClientID();
        HttpParams httpParams = new HttpParams();
        httpParams.put("password", pass);
        httpParams.put("account", account);
        httpParams.put("clientId", clientId);
        HttpRequestUtil.post(mContext, "https://bottle.example/api/user/loginByAccount", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<UserEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<UserEntity>> response) {
                closeLoadingDialog();
                // A success response with no body or no data closes the dialog but sends no event
                // and shows no message, so the user stays on this screen.
                if (response.body() != null && response.body().data != null) {
                    UserEntity data = response.body().data;
                    // The result is handed to the event bus instead of being processed here;
                    // onEventThread picks it up.
                    EventBusUtils.sendEvent(new EventBusEvent<UserEntity>(EventConfig.LOGINSUCCESS, data));

                }
            }

            @Override
            public void onError(Response<ResponseBean<UserEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                // The server message is shown only when the error response carries a body;
                // otherwise the failure is silent apart from the closed dialog.
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so that social login or share flows it started can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops later bus events from reaching this finished
        // activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private void getServiceTime(final String account, final String pass) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        HttpRequestUtil.post(mContext, "https://bottle.example/api/config/getTime", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<ServiceTimeEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<ServiceTimeEntity>> response) {

                if (response.body() != null && response.body().data != null) {
                    try {
                        String mdPass = Md5Util.MD5(pass);
                        UCenter.getInstance(LoginQuickActivity.this).encode(mdPass, 60, response.body().data.getTime());
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Response<ResponseBean<ServiceTimeEntity>> response) {
                super.onError(response);

            }
        });
    }

}
