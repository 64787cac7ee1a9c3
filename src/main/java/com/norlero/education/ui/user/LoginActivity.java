/*
 * Signs a user in by one of three routes: account and password, phone and texted code, or QQ
 * authorization through the UMeng SDK. The password route first fetches the server time, hashes
 * and encodes the password with it, and only then posts the login. The code route uses the same
 * get-code countdown as the password reset screen. Each successful login stores the returned
 * tokens through LoginManger, posts a LOGINSUCCESS event and closes the screen. The activity is
 * subscribed to EventBus from initView until onDestroy, so a LOGINSUCCESS event also closes it.
 */
package com.norlero.education.ui.user;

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
import com.norlero.education.entity.LoginUserEntity;
import com.norlero.education.entity.ServiceTimeEntity;
import com.norlero.education.entity.ThirdLoginEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.utils.ThirdLoginManager;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.entity.TabEntity;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.Md5Util;
import com.caltezo.utils.UCenter;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.caltezo.widget.PhoneEditText;
import com.caltezo.widget.TogglePasswordVisibilityEditText;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing IOAuthLoginedListener lets ThirdLoginManager report authorization start, success,
 * cancel and failure back here; on success the tokens are handed to onThirdLogin.
 */
public class LoginActivity extends BaseActivity implements ThirdLoginManager.IOAuthLoginedListener {

    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.et_pass)
    TogglePasswordVisibilityEditText mEtPass;
    @BindView(R.id.et_mobile)
    PhoneEditText mEtMobile;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.countdownView)
    CountdownView mCountView;
    @BindView(R.id.tv_getCode)
    TextView mTvGetCode;
    @BindView(R.id.tabLayout)
    CommonTabLayout mCommonTabLayout;
    @BindView(R.id.layout_pass_login)
    LinearLayout mLayoutPassLogin;
    @BindView(R.id.layout_code_login)
    LinearLayout mLayoutCodeLogin;

    /**
     * Countdown length in milliseconds: 60 * 1000 = 60000, a 60-second wait before the get-code
     * button returns.
     */
    private final long deyTime = 60 * 1000;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("登录");
        // This registration pairs with the unregister in onDestroy; onEventThread receives events
        // only in between.
        EventBusUtils.register(this);
        mCountView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mTvGetCode.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.GONE);
            }
        });
        initTab();
    }

    private void initTab() {
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        // Tab order fixes what each index means: position 0 is account and password, position 1 is
        // SMS code. The tv_login branch relies on the same order through getCurrentTab() == 0.
        String[] mTitles = {"账号密码登录", "短信验证登录"};
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mCommonTabLayout.setTabData(mTabEntities);
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only one form layout is visible at a time; any position other than 0 shows the
                // code form.
                if (position == 0) {
                    mLayoutCodeLogin.setVisibility(View.GONE);
                    mLayoutPassLogin.setVisibility(View.VISIBLE);
                } else {
                    mLayoutCodeLogin.setVisibility(View.VISIBLE);
                    mLayoutPassLogin.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    @OnClick({R.id.tv_getCode, R.id.tv_login, R.id.tv_forget, R.id.tv_regist, R.id.tv_qq, R.id.tv_wx, R.id.tv_weibo})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_regist:
                startNewAcitvity(RegistActivity.class);
                break;
            case R.id.tv_qq:
                // UMShareAPI is asked whether the QQ app is installed. If it is not, a toast is
                // shown and no dialog opens.
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    showToast("请先安装QQ");
                    return;
                }
                // This dialog stays up until onAuthStart closes it, once authorization begins.
                showLoadingDialog("请稍候...");
                ThirdLoginManager thirdLoginManager = new ThirdLoginManager();
                thirdLoginManager.loginByQQ(this);
                thirdLoginManager.setIOAuthLoginedListener(this);
                break;
            case R.id.tv_forget:
                startNewAcitvity(ForgetPassActivity.class);
                break;
            case R.id.tv_getCode:
                String mobile = mEtMobile.getPhoneText();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show(getString(R.string.please_input_cell_phone));
                    return;
                }
                getCode(mobile);
                break;
            case R.id.tv_login:
                //登录
                if (mCommonTabLayout.getCurrentTab() == 0) {
                    String account = mEtAccount.getText().toString();
                    if (TextUtils.isEmpty(account)) {
                        ToastUtil.show(getString(R.string.please_input_cell_phone));
                        return;
                    }
                    String pass = mEtPass.getText().toString();
                    if (TextUtils.isEmpty(pass)) {
                        ToastUtil.show("请输入登录密码");
                        return;
                    }
                    // A password in the allowed length range goes to getServiceTime rather than
                    // straight to onLoginByPass, because the login needs the server time to encode
                    // it.
                    if (pass.length() >= Constant.MIN_PASSWORD_LENGTH && pass.length() <= Constant.MAX_PASSWORD_LENTH) {
                        getServiceTime(account, pass);
                    } else {
                        ToastUtil.show("请输入6-12位的登录密码");
                    }
                } else {
                    loginByCodeCheck();
                }
                break;
        }
    }

    /**
     * 验证码登陆前检查
     */
    private void loginByCodeCheck() {
        // Reads the phone widget and code field of the second tab. Each empty field stops with a
        // toast before onLoginByCode is called.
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
        onLoginByCode(account, code);
    }


    /**
     * 获取验证码
     */
    private void getCode(String mobile) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        // Parameter names come from string resources here, and the type is the login one, so this
        // code is issued for login rather than for a password reset.
        httpParams.put(getString(R.string.string_type),
                "login_mobile");
        httpParams.put(getString(R.string.string_account),
                mobile);
        HttpRequestUtil.post(mContext,
                "https://server.example/api/code/sendCode",
                mContext.hashCode(),
                httpParams,
                new JsonCallback<ResponseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<Void>> response) {
                        closeLoadingDialog();
                        ToastUtil.show("验证码获取成功");
                        mTvGetCode.setVisibility(View.GONE);
                        mCountView.setVisibility(View.VISIBLE);
                        // Only a successful send hides the button and starts the 60000 ms
                        // countdown; errors leave the button available.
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
     * 账号密码登录
     */
    private void onLoginByPass(String account, String pass) {
        // No loading dialog is opened here: the one shown by getServiceTime is still open, and
        // these callbacks close it.
        HttpParams httpParams = new HttpParams();
        httpParams.put("password", pass);
        httpParams.put("account", account);
        HttpRequestUtil.post(mContext,
                "https://server.example/api/user/loginByAccount",
                mContext.hashCode(),
                httpParams,
                new JsonCallback<ResponseBean<LoginUserEntity>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<LoginUserEntity>> response) {
                        closeLoadingDialog();
                        // A success with no body or no data closes the dialog and returns
                        // silently. Nothing is saved and the screen stays open.
                        if (response.body() == null || response.body().data == null) {
                            return;
                        }
                        ToastUtil.show(getString(R.string.login_success));
                        // The whole user entity goes to spUtils, and the access token, uid, app
                        // group and IM token go to LoginManger. Both happen before the event is
                        // posted, so LOGINSUCCESS subscribers run after the user info is stored.
                        spUtils.setUserInfo(response.body().data);
                        LoginManger.saveUserInfo(response.body().data.getAccess_token(), response.body().data.getUid(), response.body().data.getApp_group(), response.body().data.getIm_token());
                        // Because this activity is itself registered, onEventThread also receives
                        // this event.
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.LOGINSUCCESS));
                        finishCurrentAty(LoginActivity.this);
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
     * 验证码登录
     */
    private void onLoginByCode(String mobile, String code) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("code", code);
        httpParams.put("mobile", mobile);
        HttpRequestUtil.post(mContext,
                "https://server.example/api/user/loginByMobile",
                mContext.hashCode(),
                httpParams,
                new JsonCallback<ResponseBean<LoginUserEntity>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<LoginUserEntity>> response) {
                        closeLoadingDialog();
                        // Handled like the password login: empty data returns silently, otherwise
                        // the user info is saved both ways, LOGINSUCCESS is posted and the screen
                        // closes.
                        if (response.body() == null || response.body().data == null) {
                            return;
                        }
                        ToastUtil.show(getString(R.string.login_success));
                        spUtils.setUserInfo(response.body().data);
                        LoginManger.saveUserInfo(response.body().data.getAccess_token(), response.body().data.getUid(), response.body().data.getApp_group(), response.body().data.getIm_token());
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.LOGINSUCCESS));
                        finishCurrentAty(LoginActivity.this);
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
     * 第三方登录
     */
    private void onThirdLogin(String accessToken, String openid, String type) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        // For Weibo, onOAuthLoginSuccess passes the uid entry as the openid; type names the
        // provider.
        httpParams.put(getString(R.string.string_access_token), accessToken);
        httpParams.put(getString(R.string.string_openid), openid);
        httpParams.put("type", type);
        HttpRequestUtil.post(mContext,
                "https://server.example/api/third_login/oauthUserLogin",
                mContext.hashCode(),
                httpParams,
                new JsonCallback<ResponseBean<ThirdLoginEntity>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<ThirdLoginEntity>> response) {
                        closeLoadingDialog();
                        if (response.body() == null || response.body().data == null) {
                            return;
                        }
                        // An empty access token in the reply sends the user to BindMobileActivity
                        // with the bindOauthId, and this screen stays open. A non-empty token
                        // completes the login at once.
                        if (TextUtils.isEmpty(response.body().data.getAccessToken())) {
                            BindMobileActivity.newInstance(LoginActivity.this,
                                    response.body().data.getBindOauthId());
                        } else {
                            ToastUtil.show(getString(R.string.login_success));
                            // Only the token and user id are saved on this route; spUtils user
                            // info is not set.
                            LoginManger.saveUserInfo(response.body().data.getAccessToken(), response.body().data.getUserId());
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.LOGINSUCCESS));
                            finishCurrentAty(LoginActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<ThirdLoginEntity>> response) {
                        super.onError(response);
                        closeLoadingDialog();
                        if (response.body() != null) {
                            ToastUtil.show(response.body().msg);
                        }
                    }
                });
    }

    @Override
    public void onOAuthLoginSuccess(SHARE_MEDIA shareMedia, Map<String, String> data) {
        // Null data returns without a toast or request.
        if (data == null) {
            return;
        }
        // Both entries are read before the switch; the Sina case ignores the openid and uses the
        // uid entry instead.
        String openId = data.get(getString(R.string.string_openid));
        String accessToken = data.get(getString(R.string.string_access_token));
        // Any platform other than these three falls through the switch and starts no request.
        switch (shareMedia) {
            case SINA:
                String uid = data.get("uid");
                onThirdLogin(accessToken, uid, "weibo");
                break;
            case WEIXIN:
                onThirdLogin(accessToken, openId, "weixin");
                break;
            case QQ:
                onThirdLogin(accessToken, openId, "qq");
                break;
        }
    }

    @Override
    public void onOAuthLoginCancel() {
        // Cancellation and onFailure show the same message.
        ToastUtil.show(getString(R.string.string_auth_cancle));
    }

    @Override
    public void onFailure() {
        ToastUtil.show(getString(R.string.string_auth_cancle));
    }

    @Override
    public void onAuthStart() {
        // Closes the waiting dialog opened by the QQ click.
        closeLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI is how the UMeng SDK receives the outcome of the
        // authorization activity it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being destroyed.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus
     */
    @Subscribe
    public void onEventThread(EventBusEvent eventBusEvent) {
        // Any LOGINSUCCESS finishes the screen, whoever posted it, including this activity; other
        // event codes are ignored.
        if (eventBusEvent.getCode() == EventConfig.LOGINSUCCESS) {
            finishCurrentAty(this);
        }
    }

    /**
     * 密码对称加密
     */
    private void getServiceTime(String account, String pass) {
        // This dialog stays open across both requests. It is closed here only on error or empty
        // data; otherwise onLoginByPass's callbacks close it.
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        // The parameters are empty: this request only asks the server for its current time.
        HttpRequestUtil.post(mContext,
                "https://server.example/api/config/getTime",
                mContext.hashCode(),
                httpParams,
                new JsonCallback<ResponseBean<ServiceTimeEntity>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<ServiceTimeEntity>> response) {
                        if (response.body() == null || response.body().data == null) {
                            closeLoadingDialog();
                            return;
                        }
                        String encodePwd;
                        try {
                            // The typed password is MD5-hashed, then encoded by UCenter with the
                            // argument 60 and the server's time. The value sent therefore depends
                            // on the server clock rather than the device clock.
                            encodePwd = Md5Util.MD5(pass);
                            encodePwd = UCenter.getInstance(LoginActivity.this).encode(encodePwd, 60, response.body().data.getTime());
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                            encodePwd = pass;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            encodePwd = pass;
                        }
                        // The login call is chained inside this callback, so it runs only after
                        // the server time has arrived.
                        onLoginByPass(account, encodePwd);
                    }

                    @Override
                    public void onError(Response<ResponseBean<ServiceTimeEntity>> response) {
                        super.onError(response);
                        closeLoadingDialog();
                        if (response.body() != null) {
                            ToastUtil.show(response.body().msg);
                        }
                    }
                });
    }


}
