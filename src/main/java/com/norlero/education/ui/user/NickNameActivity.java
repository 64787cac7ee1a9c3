/*
 * Edits the user's nickname: newInstance packs the current name, class id and role into the
 * intent, and initView reads them back and prefills the field. A clear icon follows whether the
 * field has text, and the title bar's right text "完成" submits. onSubmit posts the new name with
 * the stored avatar, class id and role. On success it stores the returned user, broadcasts
 * UPDATE_USER_INFO and closes the screen.
 */
package com.norlero.education.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.entity.UserEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.PageSwitchUtil;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.caltezo.widget.TitleBarLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 昵称修改界面
 */
public class NickNameActivity extends BaseActivity {
    private static final String NICK_NAME = "nick_name";
    private static final String CLASS_ID = "classId";
    private static final String ROLE = "role";
    @BindView(R.id.editText2)
    EditText editText2;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    private String mNickName = "";
    private int mClassId;
    private int mrole;

    /**
     * The extras are written under the same keys initView reads, so the two must stay in step.
     */
    public static void newInstance(Context context, String NickName, int classId, int role) {
        Intent intent = new Intent(context, NickNameActivity.class);
        intent.putExtra(NICK_NAME, NickName);
        intent.putExtra(CLASS_ID, classId);
        intent.putExtra(ROLE, role);
        PageSwitchUtil.start(context, intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_nick_name;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("修改昵称");
        setActionBarStyle(TitleBarLayout.ActionType.LEFT_IMG_RIGHT_TXT);
        mTitleBar.setRightTextString("完成");
        //获取传过来的用户名
        mNickName = getIntent().getStringExtra(NICK_NAME);
        // The int extras default to 0 when absent, and 0 is then sent as class_id and role in the
        // update.
        mClassId = getIntent().getIntExtra(CLASS_ID, 0);
        mrole = getIntent().getIntExtra(ROLE, 0);
        // A null or empty name leaves the field blank. The watcher is added only after this
        // setText, so the clear icon's first visibility comes from the layout, not from the
        // prefilled text.
        if (!TextUtils.isEmpty(mNickName)) {
            editText2.setText(mNickName);
        }
        //实时获得编辑框中的值
        editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the field holds at least one character; for
                // example, typing "a" shows it and deleting it hides it again.
                if (editable.toString().length() == 0) {
                    imageView4.setVisibility(View.GONE);
                } else {
                    imageView4.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void actionRightClickEvent() {
        super.actionRightClickEvent();
        onSubmit();
    }

    @OnClick(R.id.imageView4)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView4:
                //清除文本
                editText2.setText("");
                break;
        }
    }

    private void onSubmit() {
        String nickName = editText2.getText().toString();

        // Only an empty field is rejected; whitespace-only names are sent as typed.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show("请输入昵称");
            return;
        }
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        // The avatar is taken from the stored user info, so the update sends the current avatar
        // unchanged along with the new name.
        final UserEntity userInfo = spUtils.getUserInfo();
        String avatar = userInfo.getAvatar();
        httpParams.put("avatar", avatar);
        httpParams.put("realname", nickName);
        httpParams.put("class_id", mClassId);
        httpParams.put("rold", mrole);
        HttpRequestUtil.post(mContext, "https://bottle.example/api/user/updateInfo", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<UserEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<UserEntity>> response) {
                closeLoadingDialog();
                ToastUtil.show("保存成功");
                UserEntity userEntity = response.body().data;
                // The stored user info is replaced with the server's copy before UPDATE_USER_INFO is
                // posted, so listeners read the new name.
                spUtils.setUserInfo(userEntity);
                EventBusUtils.sendEvent(new EventBusEvent(EventConfig.UPDATE_USER_INFO));
                // The screen closes only after the store and the broadcast, so the screen shown
                // next can already read the new name.
                finish();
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
}
