/*
 * Logs in with a phone number and SMS code, and links to password login and password recovery.
 * getCode sends the code request and swaps the get-code button for a 60-second countdown.
 * loginByCodeCheck validates the fields, and onLoginByCode sends phone, code and the stored client
 * ID. The result is not handled inline: it goes out on the event bus and comes back to
 * onEventThread. That handler reacts to any LOGINSUCCESS carrying data, not only the ones this
 * screen posts, for as long as the registration made in initView lasts.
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
import com.norlero.education.entity.IsRegisterEntity;
import com.norlero.education.entity.ServiceTimeEntity;
import com.norlero.education.entity.UserEntity;
import com.norlero.education.http.HttpRequestUtil;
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
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.Subscribe;

/**
 * SMS-code login through loginByMobile. A successful response posts LOGINSUCCESS, whose subscriber
 * stores the session, connects IM and closes this screen.
 */
public class LoginMsgActivity extends BaseActivity {
    @BindView(R.id.et_mobile)
    PhoneEditText mEtMobile;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_getCode)
    TextView mTvGetCode;
    @BindView(R.id.countdownView)
    CountdownView mCountView;

    /**
     * Filled by loginByCodeCheck before the request is sent and saved as the login phone by
     * onEventThread, so that order must hold.
     */
    private String mMobilePhone;
    private UserEntity mLoginUserEntity;
    /**
     * 60 * 1000 = 60000 ms, the time the CountdownView runs before the get-code button returns.
     */
    private final long deyTime = 60 * 1000;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login_msg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getBaseTitleBar().setVisibility(View.GONE);
        EventBusUtils.register(this);
        // Reverses the button and countdown swap from getCode's success, so another code can be
        // requested.
        mCountView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mTvGetCode.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.tv_goto_pass, R.id.tv_getCode, R.id.tv_login,R.id.tv_forget_password})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                // 获取验证码
                String mobile = mEtMobile.getPhoneText();
                // Empty input only shows a prompt; no request or countdown starts.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show(getString(R.string.please_input_cell_phone));
                } else {
                    getCode(mobile);
                }

                break;
            case R.id.tv_goto_pass:
                startNewAcitvity(LoginQuickActivity.class);
                break;
            case R.id.tv_forget_password:
                startNewAcitvity(ForgetPassActivity.class);
                break;
            case R.id.tv_login:
                // 登陆
                loginByCodeCheck();
                break;
            default:
                break;
        }
    }


    @Subscribe
    public void onEventThread(EventBusEvent eventBusEvent) {
        // Both checks are needed because the handler casts and dereferences the payload. A
        // LOGINSUCCESS without data, such as the one onUserLoginByCode posts, is ignored here.
        if (eventBusEvent.getCode() == EventConfig.LOGINSUCCESS && eventBusEvent.getData() != null) {
            ToastUtil.show(getString(R.string.login_success));
            spUtils.setLoginPhone(mMobilePhone);
            UserEntity data = (UserEntity) eventBusEvent.getData();
            spUtils.setUserInfo(data);
            // In LoginFirstActivity the session is saved before the event is posted; here it is
            // the subscriber that stores token, uid, app group and IM token.
            LoginManger.saveUserInfo(data.getAccess_token(), data.getUid(), data.getApp_group(), data.getIm_token());
            String im_token = data.getIm_token();
            if (!TextUtils.isEmpty(im_token)) {
                // The loading dialog covers the IM connection. Each of the three callbacks closes
                // it before gotoMain, so the screen closes whether RongIM succeeds, rejects the
                // token or fails.
                showLoadingDialog();
                RongIM.connect(im_token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        closeLoadingDialog();
                        Log.e("11111111", "onTokenIncorrect");
                        gotoMain(data.getApp_group());
                    }

                    @Override
                    public void onSuccess(String s) {
                        closeLoadingDialog();
                        Log.e("1111111", "onSuccess userid:" + s);
                        gotoMain(data.getApp_group());

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        closeLoadingDialog();
                        Log.e("1111111", "onError errorcode:" + errorCode.getValue());
                        gotoMain(data.getApp_group());

                    }
                });

            }else {
                // Without an IM token the connection step is skipped and the screen closes
                // straight away.
                gotoMain(data.getApp_group());
            }
        }
    }

    /**
     * Only closes this screen through finishCurrentAty; no other activity is started here.
     */
    private void gotoMain(int identityID) {
        finishCurrentAty(this);
    }

    private void loginByCodeCheck() {
        // Saved before validation because onEventThread reads this field when storing the login
        // phone.
        mMobilePhone = mEtMobile.getPhoneText();
        if (TextUtils.isEmpty(mMobilePhone)) {
            ToastUtil.show(getString(R.string.please_input_cell_phone));
            return;
        }
        String code = mEtCode.getText().toString();
        // Only emptiness is checked; the server decides whether the code matches.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入短信验证码");
        } else {
            onLoginByCode(mMobilePhone, code);
        }
    }

    private void onLoginByCode(String mobile, String code) {
        showWaitLoadingDialog();
        // The client ID stored in spUtils goes with the phone and code in the login request.
        String clientId = spUtils.getClientID();
        HttpParams httpParams = new HttpParams();
        httpParams.put("code", code);
        httpParams.put("mobile", mobile);
        httpParams.put("clientId", clientId);
        HttpRequestUtil.post(mContext, "https://app.example/api/user/loginByMobile", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<UserEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<UserEntity>> response) {
                closeLoadingDialog();
                // A success without a body or data posts nothing, so the dialog closes and the
                // user stays here with no message.
                if (response.body() != null && response.body().data != null) {
                    UserEntity data = response.body().data;
                    // Posting rather than handling the result inline routes it through
                    // onEventThread, where the session, the IM connection and closing the screen
                    // are handled.
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.LOGINSUCCESS, data));
                }
            }

            @Override
            public void onError(Response<ResponseBean<UserEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                // Server error text is shown only when the error response has a body.
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }


        });
    }

    /**
     * 获取验证码
     */
    private void getCode(String mobile) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        // These are the same parameters as the code request in LoginFirstActivity: type
        // login_mobile plus the account key from a string resource.
        httpParams.put("type", "login_mobile");
        httpParams.put(getString(R.string.string_account), mobile);
        HttpRequestUtil.post(mContext, "https://app.example/api/code/sendCode", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>>() {
            @Override
            public void onSuccess(Response<ResponseBean<Void>> response) {
                closeLoadingDialog();
                ToastUtil.show("验证码获取成功");
                // Hiding the button for deyTime milliseconds stops repeat code requests until the
                // countdown's end listener restores it.
                mTvGetCode.setVisibility(View.GONE);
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


    /**
     * 登录
     */
    private void onUserLoginByCode(final String mobile, final String code) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("code", code);
        HttpRequestUtil.post(mContext, "https://app.example/api/user/UserLogin", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<IsRegisterEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<IsRegisterEntity>> response) {
                closeLoadingDialog();
                if (response.body() != null && response.body().data != null) {
                    IsRegisterEntity data = response.body().data;

                    // An is_set_pass of 0 opens LoginFirstActivity and closes this screen. A value
                    // of 1 saves the phone and, when roles exist, the session. Any other value
                    // does nothing beyond closing the dialog.
                    if (data.getIs_set_pass() == 0) {
                        showToast("验证成功");
                        startNewAcitvity(LoginFirstActivity.class);
                        finishCurrentAty(LoginMsgActivity.this);
                    } else if (data.getIs_set_pass() == 1) {
                        spUtils.setLoginPhone(mobile);
                        ToastUtil.show(getString(R.string.login_success));
                        IsRegisterEntity isRegisterEntity = response.body().data;

                        // The first role's group_id is used as the app group. With a null or empty
                        // role list no session is saved and no event is posted, though the success
                        // toast has already been shown.
                        if (isRegisterEntity.getRole() != null && isRegisterEntity.getRole().size() > 0) {
                            IsRegisterEntity.RoleBean roleBean = isRegisterEntity.getRole().get(0);
                            LoginManger.saveUserInfo(isRegisterEntity.getAccess_token(), isRegisterEntity.getUid(), roleBean.getGroup_id(),isRegisterEntity.getIm_token());

                            EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.LOGINSUCCESS));
                        }
                    }
                }
            }

            @Override
            public void onError(Response<ResponseBean<IsRegisterEntity>> response) {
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
        // Passes activity results on to the Umeng share SDK, so flows it started from this screen
        // receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        // Unregister before super so LOGINSUCCESS cannot reach a destroyed activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Fetches the server time, then hashes pass with Md5Util.MD5 and hands the hash, 60 and that
     * time to UCenter.encode. If hashing throws, the stack trace is printed and md5P falls back to
     * the plain pass.
     */
    private void getServiceTime(final String account, final String pass) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        // The time request carries no parameters.
        HttpRequestUtil.post(mContext, "https://app.example/api/config/getTime", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<ServiceTimeEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<ServiceTimeEntity>> response) {
                // Nothing happens unless the response holds a body with data, since the time is
                // read from it.
                if (response.body() != null && response.body().data != null) {
                    String md5P;
                    try {
                        md5P = Md5Util.MD5(pass);
                        UCenter.getInstance(LoginMsgActivity.this).encode(md5P, 60, response.body().data.getTime());
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        md5P = pass;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        md5P = pass;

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
