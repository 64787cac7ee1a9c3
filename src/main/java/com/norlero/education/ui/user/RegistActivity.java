/*
 * Handles sign-up by mobile number, SMS code and password. Tapping get code checks the number and
 * requests a code. On success the button is swapped for a 60-second countdown, and the countdown's
 * end listener swaps it back. Tapping register validates the fields in order and posts them to the
 * register endpoint. On success it stores the returned login data, posts LOGINSUCCESS with no data
 * and closes the screen. initView also makes the agreement title in the consent text clickable
 * through setTextHighLightWithClick.
 */
package com.norlero.education.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.norlero.education.utils.LoginManger;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.ui.sys.WebDataView1Activity;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.SpanClickUtil;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.caltezo.widget.PhoneEditText;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistActivity extends BaseActivity {
    @BindView(R.id.et_mobile)
    PhoneEditText mEtMobile;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_getCode)
    TextView mTvGetCode;
    @BindView(R.id.countdownView)
    CountdownView mCountView;
    @BindView(R.id.et_pass)
    EditText mEtPass;
    @BindView(R.id.tv_role)
    TextView mTvRole;

    /**
     * 60 * 1000 = 60000 ms, so a new code can be requested 60 seconds after a successful send.
     */
    private long deyTime = 60 * 1000;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("注册");

        // Reverses what getCode's success does: the button comes back and the countdown is hidden.
        mCountView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mTvGetCode.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.GONE);
            }
        });

        // For example, in this 16-character text the keyword 《注册协议》 matches once, at characters 10
        // to 16, and only that part opens the agreement page.
        RegistActivity.setTextHighLightWithClick(mTvRole, "注册/登录即代表同意《注册协议》", "《注册协议》", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebDataView1Activity.newInstance(RegistActivity.this, "注册协议", "register_agreement");
            }
        });
    }


    @OnClick({R.id.tv_regist, R.id.tv_login, R.id.tv_getCode})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_regist:
                // The checks run in order: mobile, code, password, then password length. The first
                // one that fails shows its message and returns, so the request is sent only when
                // all four pass.
                String mobile = mEtMobile.getPhoneText();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show(getString(R.string.please_input_cell_phone));
                    return;
                }
                String code = mEtCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                String pwd = mEtPass.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.show("请输入登录密码");
                    return;
                }
                // Both bounds are inclusive. A password whose length equals either constant
                // passes, and one that is a character shorter or longer is rejected.
                if (pwd.length() < Constant.MIN_PASSWORD_LENGTH || pwd.length() > Constant.MAX_PASSWORD_LENTH) {
                    ToastUtil.show("请输入6-12位的登录密码");
                    return;
                }

                onRegister(mobile, code, pwd);
                break;

            case R.id.tv_login:
                // Going to login just closes this screen and returns to the one that opened it.
                finishCurrentAty(this);
                break;


            case R.id.tv_getCode:
                String mobiles = mEtMobile.getPhoneText();
                if (TextUtils.isEmpty(mobiles)) {
                    ToastUtil.show(getString(R.string.please_input_cell_phone));
                    return;
                }
                getCode(mobiles);
                break;


            default:
                break;
        }
    }


    /**
     * Asks the server to send a code of type register_mobile to the number. If the request fails,
     * the get-code button stays visible so the user can try again.
     */
    private void getCode(String mobile) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", "register_mobile");
        httpParams.put("account", mobile);
        HttpRequestUtil.post(mContext, "https://app.example/api/code/sendCode", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>>() {
            @Override
            public void onSuccess(Response<ResponseBean<Void>> response) {
                closeLoadingDialog();
                ToastUtil.show("验证码获取成功");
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
     * The single password field is sent as both password and password_again. If the response has
     * data, the user is cached, the tokens and ids are saved through LoginManger, LOGINSUCCESS is
     * posted and the screen finishes.
     */
    private void onRegister(String mobile, String code, String pwd) {
        showWaitLoadingDialog();

        HttpParams httpParams = new HttpParams();
        httpParams.put("code", code);
        httpParams.put("mobile", mobile);
        httpParams.put("password", pwd);
        httpParams.put("password_again", pwd);

        HttpRequestUtil.post(mContext, "https://app.example/api/user/register", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<LoginUserEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<LoginUserEntity>> response) {
                closeLoadingDialog();
                // A response with no body or no data only closes the dialog. No message is shown
                // and the screen stays open.
                if (response.body() != null && response.body().data != null) {
                    ToastUtil.show("注册成功");
                    spUtils.setUserInfo(response.body().data);
                    LoginManger.saveUserInfo(response.body().data.getAccess_token(), response.body().data.getUid(), response.body().data.getApp_group(), response.body().data.getIm_token());
                    EventBusUtils.sendEvent(new EventBusEvent<Object>(EventConfig.LOGINSUCCESS));
                    finishCurrentAty(RegistActivity.this);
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
     * An ARGB color int with full alpha, used for the clickable keyword text.
     */
    static final int TEXT_LIGHT_CLICK_COLOR = 0xff00c482;

    /**
     * Static helper. It compiles the keyword as a regular expression, so a keyword that has regex
     * metacharacters would need quoting to match literally. Every match gets its own span that
     * shares the same listener.
     */
    public static void setTextHighLightWithClick(TextView tv, String text, String keyWord, View.OnClickListener listener) {
        //将该TextView变成可点击
        tv.setClickable(true);
        //设置文本点击之后的高亮〈背景色）颜色，透明即无背景色了
        tv.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod routes taps on the text to clickable spans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        //创建一个SpannableString对象
        SpannableString s = new SpannableString(text);
        //正则匹配keyword,并设置超链接
        Pattern p = Pattern.compile(keyWord);
        Matcher m = p.matcher(s);
        // Loops over all matches. A keyword that appears twice gets two separate spans.
        while (m.find()) {
            final int start = m.start();
            final int end = m.end();

            s.setSpan(new SpanClickUtil(TEXT_LIGHT_CLICK_COLOR, false, listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The text is set only after every span has been added, so the view shows the finished
        // spannable.
        tv.setText(s);
    }
}
