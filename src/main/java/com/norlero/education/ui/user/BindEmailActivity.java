/*
 * Binds an email address to the user in two steps. Tapping the code button posts the address to
 * request a verification code. On success, the button is swapped for a 60-second countdown, and
 * the button comes back when the countdown ends. Tapping submit posts the address and the code; on
 * success it sends the address on the event bus and closes the screen. An account passed in
 * through newInstance is used to pre-fill the email field.
 */
package com.norlero.education.ui.user;

import android.content.Context;
import android.content.Intent;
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
import com.caltezo.utils.PageSwitchUtil;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class BindEmailActivity extends BaseActivity {


    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.tv_getCode)
    TextView mGetCode;
    @BindView(R.id.countdownView)
    CountdownView mCountView;
    @BindView(R.id.et_code)
    EditText mEtCode;

    /**
     * Intent extra key that newInstance writes and initView reads back.
     */
    private static final String ACCOUNT = "account";
    /**
     * Countdown length in milliseconds: 60 * 1000 = 60000, so the code button stays hidden for 60
     * seconds after a successful code request.
     */
    private final long deyTime = 60 * 1000;

    /**
     * Starts this screen with an account to pre-fill; a null or empty account leaves the email
     * field blank.
     */
    public static void newInstance(Context context, String account) {
        Intent intent = new Intent(context, BindEmailActivity.class);
        intent.putExtra(ACCOUNT, account);
        PageSwitchUtil.start(context, intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bind_email;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("绑定邮箱");

        // Shows the code button again once the countdown finishes, so the user can request another
        // code.
        mCountView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mGetCode.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.GONE);
            }
        });

        account = getIntent().getStringExtra(ACCOUNT);
        if (!TextUtils.isEmpty(account)) {
            mEtEmail.setText(account);
            // Puts the cursor after the pre-filled text; for an 11-character address it lands at
            // index 11.
            mEtEmail.setSelection(account.length());
        }
    }

    /**
     * Holds the pre-fill value from the intent. onViewClick declares a local with the same name
     * and reads the field's current text instead, so user edits win over this value.
     */
    String account = "";


    /**
     * Both actions read the email field at tap time. An empty field, or an empty code on submit,
     * stops with a toast before any request is made.
     */
    @OnClick({R.id.tv_getCode, R.id.tv_submit})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                String mail = mEtEmail.getText().toString();
                if (TextUtils.isEmpty(mail)) {
                    ToastUtil.show(getString(R.string.input_email));
                } else {
                    getCode(mail);
                }
                break;

            case R.id.tv_submit:
                String account = mEtEmail.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.show(getString(R.string.input_email));
                } else {
                    String code = mEtCode.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.show("请输入验证码");
                    } else {
                        onSubmit(account, code);
                    }
                }
                break;
        }
    }

    /**
     * Shows a loading dialog that both callbacks close. The countdown starts only on success, so a
     * failed request leaves the button visible for a retry.
     */
    private void getCode(String email) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", "bind_email");
        httpParams.put("account", email);
        HttpRequestUtil.post(mContext, "https://api.app.example/api/code/sendCode", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>
                >() {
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
                // The server message is shown only when the error response carries a parsed body;
                // otherwise the dialog just closes.
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }


    private void onSubmit(String account, String code) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("code", code);
        httpParams.put("email", account);
        HttpRequestUtil.post(mContext, "https://api.app.example/api/user/bindEmail", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>>() {
            @Override
            public void onSuccess(Response<ResponseBean<Void>> response) {
                closeLoadingDialog();
                ToastUtil.show("绑定成功");
                // The event payload is the address the user submitted, not the pre-filled extra.
                // It is sent before the activity finishes.
                EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.BIND_EMAIL, account));
                finishCurrentAty(BindEmailActivity.this);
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
