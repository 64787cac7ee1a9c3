/*
 * Changes the login password from a title bar action. initView puts a right-hand text button in
 * the bar. Tapping it runs actionRightClickEvent, which checks the old, new and repeated passwords
 * in order and stops at the first failure with a toast. Only when every check passes does
 * onChangePass post the change, closing the screen on success.
 */
package com.norlero.education.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.base.Constant;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.widget.TitleBarLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class ChangePassActivity extends BaseActivity {

    @BindView(R.id.et_pass_orgin)
    EditText mEtOrginPass;
    @BindView(R.id.et_pass)
    EditText mEtNewPass;
    @BindView(R.id.et_pass_agagin)
    EditText mEtPassAgain;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_change_pass;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("修改登录密码");
        // Switches the bar to a left-image, right-text layout, so the right-hand text can take the
        // tap that actionRightClickEvent handles.
        setActionBarStyle(TitleBarLayout.ActionType.LEFT_IMG_RIGHT_TXT);
        TitleBarLayout baseTitleBar = getBaseTitleBar();
        baseTitleBar.setRightTextString("完成");
        baseTitleBar.setRightTxtColorStateList(R.color.orange);
    }

    /**
     * Checks run in a fixed order: old password present, new password present, new length within
     * Constant.MIN_PASSWORD_LENGTH to MAX_PASSWORD_LENTH inclusive, repeat present, repeat equal.
     * Each failure returns early.
     */
    @Override
    public void actionRightClickEvent() {
        String orginPass = mEtOrginPass.getText().toString();
        if (TextUtils.isEmpty(orginPass)) {
            ToastUtil.show("请输入原始密码");
            return;
        }
        String newPass = mEtNewPass.getText().toString();
        if (TextUtils.isEmpty(newPass)) {
            ToastUtil.show("请输入新密码");
            return;
        }

        if (newPass.length() < Constant.MIN_PASSWORD_LENGTH || newPass.length() > Constant.MAX_PASSWORD_LENTH) {
            ToastUtil.show("请输入6-12位的新密码");
            return;
        }

        String againPass = mEtPassAgain.getText().toString();
        if (TextUtils.isEmpty(againPass)) {
            ToastUtil.show("请再次输入新密码");
            return;
        }

        if (!TextUtils.equals(newPass, againPass)) {
            ToastUtil.show("两次输入密码不一致");
            return;
        }

        // The old password is only checked for being non-empty; its length is not checked here.
        onChangePass(orginPass, newPass);
    }


    private void onChangePass(String oldPassword, String newPassword) {
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("old_password", oldPassword);
        httpParams.put("new_password", newPassword);
        // new_password_again reuses newPassword, since the two fields were already confirmed
        // equal.
        httpParams.put("new_password_again", newPassword);
        HttpRequestUtil.post(mContext, "https://api.app.example/api/user/changePassword", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>>
                () {
            @Override
            public void onSuccess(Response<ResponseBean<Void>> response) {
                closeLoadingDialog();
                ToastUtil.show("修改成功");
                finishCurrentAty(ChangePassActivity.this);
            }

            @Override
            public void onError(Response<ResponseBean<Void>> response) {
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
