/*
 * Shows the signed-in user's profile and lets the user change the avatar, and opens other screens
 * for password, mobile, email and nickname. initView registers for bus events and calls
 * getUserInfo, which makes two chained GET requests that fill the userEntity field and the text
 * views. A new avatar comes from the picker to onActivityResult, then goes to send, which uploads
 * the file and hands the returned URL to onSubmit to update the profile. onSubmit stores the new
 * user through spUtils and posts UPDATE_USER_INFO, which this activity also receives. Edits made
 * on other screens come back as bus events that update userEntity and the matching view.
 */
package com.norlero.education.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.entity.FileEntity;
import com.norlero.education.entity.UserEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.PicturesSelectorUtil;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.caltezo.widget.glideimageview.GlideImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PersonalInfoActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    GlideImageView mIvAvatar;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;

    /**
     * Stays null until the first getUserInfo response has data. The email, nickname and avatar
     * branches and every event handler check it first. onSubmit reads it without a check, but
     * onSubmit is only reached through the avatar branch, which needs it to be non-null.
     */
    UserEntity userEntity;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("个人信息");

        // Paired with the unregister in onDestroy. Events posted after registration, including
        // this screen's own UPDATE_USER_INFO, reach onEventThread.
        EventBusUtils.register(this);


        getUserInfo();
    }

    /**
     * Only the email, nickname and avatar branches wait for the loaded profile, because they pass
     * its values on. The password and mobile screens open at any time.
     */
    @OnClick({R.id.layout_pass, R.id.layout_mobile, R.id.layout_email, R.id.layout_nick_name, R.id.layout_avatar})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.layout_pass: {
                startNewAcitvity(ChangePassActivity.class);
                break;
            }
            case R.id.layout_mobile:
                startNewAcitvity(ChangeMobileActivity.class);
                break;

            case R.id.layout_email: {
                if (userEntity != null) {
                    BindEmailActivity.newInstance(this, userEntity.getEmail());
                }
                break;
            }
            case R.id.layout_nick_name: {
                if (userEntity != null) {
                    NickNameActivity.newInstance(this, userEntity.getRealname(), userEntity.getApp_classes(), userEntity.getApp_group());
                }
                break;
            }
            case R.id.layout_avatar: {
                if (userEntity != null) {
                    // The picker is offered only after the profile has loaded, because the upload
                    // path ends in onSubmit, which sends class and group from userEntity.
                    PicturesSelectorUtil.chooseSinglePhotos4Squa(this, true);
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    public void onEventThread(EventBusEvent eventBusEvent) {
        switch (eventBusEvent.getCode()) {
            // 手机号绑定成功
            case EventConfig.CHANG_MOBILE:
                // The event data is cast to String. An empty or null number leaves both the model
                // and the view unchanged.
                String phone = (String) eventBusEvent.getData();
                if (!TextUtils.isEmpty(phone) && userEntity != null) {
                    userEntity.setMobile(phone);
                    mTvMobile.setText(phone);
                }
                break;
            // 邮箱绑定成功
            case EventConfig.BIND_EMAIL:
                String email = (String) eventBusEvent.getData();
                if (!TextUtils.isEmpty(email) && userEntity != null) {
                    userEntity.setEmail(email);
                    mTvEmail.setText(email);
                }
                break;

            // 用户信息更新成功
            case EventConfig.UPDATE_USER_INFO:
                // The name comes from the cached user, not from the event. onSubmit writes the
                // cache before it posts this code, so the name shown matches what the server
                // returned.
                UserEntity savedUser = spUtils.getUserInfo();
                String name = savedUser.getRealname();
                if (userEntity != null) {
                    userEntity.setRealname(name);
                    mTvNickName.setText(name);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick gives a result code other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // 图片选择结果回调
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // A null or empty selection returns before path is touched, so the last chosen
                    // path stays as it was.
                    if (selectList == null || selectList.size() < 1) {
                        return;
                    }
                    // 优先使用裁剪后的路径，没有则使用原图路径
                    path = selectList.get(0).getCutPath();
                    if (TextUtils.isEmpty(path)) {
                        path = selectList.get(0).getPath();
                    }

                    // Only the first selected item is uploaded. For example, when the crop is
                    // skipped, getCutPath is empty and the original path is sent.
                    send(path);
                    break;

            }
        }
    }

    /**
     * Posts the file as the multipart field files[0]. If the status is 1, it takes the URL of the
     * first list entry and calls onSubmit. The loading dialog stays open on success so that
     * onSubmit's callbacks can close it.
     */
    private void send(final String path) {
        showLoadingDialog();
        HttpParams httpParams = new HttpParams();
        File file = new File(path);
        httpParams.put("files[0]", file);
        HttpRequestUtil.post(mContext, "https://app.example/api/upload/add", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<FileEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<FileEntity>> response) {
                ResponseBean<FileEntity> body = response.body();
                // A status of 1 counts as success. Any other status skips onSubmit.
                if (body != null && body.status == 1) {
                    FileEntity data = body.data;
                    FileEntity.ListBean listBean = data.getList().get(0);
                    String url = listBean.getUrl();
                    onSubmit(url);
                }
            }

            @Override
            public void onError(Response<ResponseBean<FileEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

    /**
     * Holds the last local image path chosen in onActivityResult.
     */
    private String path;

    /**
     * Sends the new avatar URL together with the current nickname, class and group, so the profile
     * is written back with those values. On success it caches the returned user, reloads the
     * avatar and broadcasts UPDATE_USER_INFO.
     */
    private void onSubmit(String url) {
        showWaitLoadingDialog();
        // Read from the view, so the request carries the name currently shown. After getUserInfo
        // that can be the class-level name from the second request.
        String nickName = mTvNickName.getText().toString().trim();
        HttpParams httpParams = new HttpParams();
        httpParams.put("avatar", url);
        httpParams.put("realname", nickName);
        httpParams.put("class_id", userEntity.getApp_classes());
        httpParams.put("rold", userEntity.getApp_group());
        HttpRequestUtil.post(mContext, "https://app.example/api/user/updateInfo", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<UserEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<UserEntity>> response) {
                closeLoadingDialog();
                ToastUtil.show("保存成功");
                UserEntity data = response.body().data;
                // The cache must be written before sendEvent below, because the UPDATE_USER_INFO
                // handler reads its name from spUtils.
                spUtils.setUserInfo(data);
                String avatar = data.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    mIvAvatar.loadCircleImage(avatar);
                }
                EventBusUtils.sendEvent(new EventBusEvent<Object>(EventConfig.UPDATE_USER_INFO));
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus delivery once the activity is destroyed, so handlers no longer touch its
        // views.
        EventBusUtils.unregister(this);
    }

    /**
     * Uses two requests. The first fetches the profile and fills every field. The second, made
     * only if the first returned data, fetches the class-level record, and a non-empty realname
     * from it replaces the nickname. The wait dialog closes in the second request's callbacks, or
     * in the first request's onError.
     */
    private void getUserInfo() {
        showWaitLoadingDialog();

        HttpParams httpParams = new HttpParams();
        UserEntity userInfo = spUtils.getUserInfo();
        // The role parameter is sent only when the cached group is 0, and its value is then the
        // visitor id. For example, group 0 with visitor id 7 sends role=7, while group 3 sends no
        // role at all.
        if (userInfo != null) {
            int role = userInfo.getApp_group();
            if (role == 0) {
                role = spUtils.getVisitorId();
                httpParams.put("role", role);
            }
        }
        HttpRequestUtil.get(mContext, "https://app.example/api/user/getUserInfo", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<UserEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<UserEntity>> response) {
                if (response.body() != null && response.body().data != null) {
                    userEntity = response.body().data;
                    // An empty avatar is set to "", so loadCircleImage gets a non-null string.
                    if (TextUtils.isEmpty(response.body().data.getAvatar())) {
                        response.body().data.setAvatar("");
                    }
                    if (!TextUtils.isEmpty(response.body().data.getRealname())) {
                        mTvNickName.setText(response.body().data.getRealname());
                    }
                    mIvAvatar.loadCircleImage(response.body().data.getAvatar());

                    if (!TextUtils.isEmpty(response.body().data.getEmail())) {
                        mTvEmail.setText(response.body().data.getEmail());
                    }
                    if (!TextUtils.isEmpty(response.body().data.getMobile())) {
                        mTvMobile.setText(response.body().data.getMobile());
                    }


                    // Built from the profile just received, with the same rold key that onSubmit
                    // uses for the group.
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("uid", userEntity.getUid());
                    httpParams.put("class_id", userEntity.getApp_classes());
                    httpParams.put("rold", userEntity.getApp_group());
                    HttpRequestUtil.get(mContext, "https://app.example/api/class_manage/getUserInfo", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<UserEntity>>() {
                        @Override
                        public void onSuccess(Response<ResponseBean<UserEntity>> response) {
                            closeLoadingDialog();

                            // The nickname and userEntity change only when this response has a
                            // non-empty realname. Otherwise the first request's name stays.
                            if (response.body() != null && response.body().data != null) {
                                if (!TextUtils.isEmpty(response.body().data.getRealname())) {
                                    userEntity.setRealname(response.body().data.getRealname());
                                    mTvNickName.setText(response.body().data.getRealname());
                                }
                            }
                        }

                        @Override
                        public void onError(Response<ResponseBean<UserEntity>> response) {
                            super.onError(response);
                            closeLoadingDialog();
                            if (response.body() != null) {
                                ToastUtil.show(response.body().status + "   " + response.body().msg);
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(Response<ResponseBean<UserEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().status + "   " + response.body().msg);
                }
            }
        });
    }
}
