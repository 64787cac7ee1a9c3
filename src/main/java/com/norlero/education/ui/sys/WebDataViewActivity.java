/*
 * Shows an article page in a WebView with a share and collect menu opened from the title bar's
 * right icon. initView sets up share-result toasts, the title bar icons and, when content is
 * non-empty, the WebView settings. A choice made in the share dialog is stored in mCurPos and
 * passes a storage permission check before shareThird runs. shareThird then posts to the server,
 * hands off to a third-party share or toggles collection. The collect response updates is_collect,
 * which is shown on each later dialog opening. onActivityResult forwards results to the share SDK
 * and, for request code 1 with a group id, sends share_url as a text message to that group chat.
 */
package com.norlero.education.ui.sys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.dialog.CustomShareDialog1;
import com.norlero.education.entity.LikeEntity;
import com.norlero.education.entity.VersionEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ShareManager;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.PageSwitchUtil;
import com.caltezo.widget.TitleBarLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 类H5页面展示
 *
 */
public class WebDataViewActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private int like_num;
    private int unlike_num;
    @BindView(R.id.webview_bg)
    View webviewBg;
    WebView mWebView;
    private CustomShareDialog1 customShareDialog;

    /**
     * Uses the same keys that initView reads back into content and title.
     */
    public static void newInstance(Context context, String title, String content) {
        Intent intent = new Intent(context, WebDataViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(CONTENT, content);
        PageSwitchUtil.start(context, intent);
    }
    private String content;
    private String title = "";
    private String share_desc;
    //分享功能：
    private ShareManager shareManager;
    private String dataTitle;
    private String share_url;
    private String share_desc1;
    private String share_title;
    private String share_pic;
    private String link_url;
    /**
     * Set only from the collect response; the toasts treat 0 as not collected. It is passed to the
     * dialog on every opening.
     */
    private int is_collect;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_web_data_view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("文章详情");
        setActionBarStyle(TitleBarLayout.ActionType.LEFT_IMG_RIGHT_IMG);
        shareManager = new ShareManager();
        // Success, cancel and failure only show toasts; the start callback does nothing.
        shareManager.setIOAuthShareListener(new ShareManager.IOAuthShareListener() {
            @Override
            public void onOAuthShareSuccess(SHARE_MEDIA platform) {
                ToastUtil.show("分享成功");
            }

            @Override
            public void onOAuthShareCancel() {
                ToastUtil.show("取消分享");
            }

            @Override
            public void onShareFailure() {
                ToastUtil.show("分享失败");
            }

            @Override
            public void onShareStart() {
            }
        });
        TitleBarLayout baseTitleBar = getBaseTitleBar();
        baseTitleBar.setLeftDrawable(R.mipmap.ic_close);
        baseTitleBar.setRightDrawable(R.mipmap.more);
        content = getIntent().getStringExtra(CONTENT);
        title = getIntent().getStringExtra(TITLE);
        getData();
        // The WebView is set up only for non-empty content, otherwise mWebView stays null and
        // onDestroy skips teardown. Wide viewport and overview mode together make wide pages fit
        // the screen width, and single-column layout reflows text.
        if (!TextUtils.isEmpty(content)) {
            mWebView = findViewById(R.id.webView);
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            // 设置是否支持变焦
            mWebView.getSettings().setSupportZoom(true);
            // 设置是否支持缩放功能（前提是支持变焦）
            mWebView.getSettings().setBuiltInZoomControls(true);
            // 设置是否使用宽视口
            mWebView.getSettings().setUseWideViewPort(true);
            // 设置是否启用JS功能
            mWebView.getSettings().setJavaScriptEnabled(true);
            // WebView的布局算法，这里设为只有一列显示。
            mWebView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // 支持自适应宽度
            mWebView.getSettings().setLoadWithOverviewMode(true);

        }
    }

    @Override
    public void actionRightClickEvent() {
        // Clicks on the right icon do nothing unless webviewBg is visible.
        if (webviewBg.getVisibility() == View.VISIBLE) {
            // The dialog is created once and reused; later clicks call showCollect again with the
            // current is_collect, so the menu shows the latest collect state.
            if (customShareDialog == null) {
                customShareDialog = new CustomShareDialog1(mContext, new VersionEntity("1"));
                customShareDialog.showCollect("123", is_collect);
                customShareDialog.setOnCheckVersionBtn(new CustomShareDialog1.OnUpCheckVersionListener() {
                    @Override
                    public void onUpdate(int pos) {
                        // Keeps the chosen position so onRequestPermissionsResult can resume the
                        // same action after the user answers the permission prompt.
                        mCurPos = pos;
                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        if (EasyPermissions.hasPermissions(mContext, perms)) {
                            shareThird(pos);
                        } else {
                            // Request code 1 ties this prompt to the checks in
                            // onRequestPermissionsResult and onPermissionsDenied.
                            EasyPermissions.requestPermissions(WebDataViewActivity.this, "请授予读写手机存储权限", 1, perms);
                        }
                    }
                });
            } else {
                customShareDialog.showCollect("123", is_collect);
            }
        }
    }

    /**
     * 第三方分享
     */
    private void shareThird(int pos) {
        // Position 2 posts to the server and 3 to 6 share share_title, share_desc, share_url and
        // share_pic to WEIXIN, WEIXIN_CIRCLE, QQ and QZONE. Position 7 toggles collection, and any
        // other position does nothing. All of them pass through the storage check first.
        switch (pos) {
            case 2:
                share();
                break;
            case 3:
                shareManager.shareUrlTo(this, SHARE_MEDIA.WEIXIN, share_title, share_desc, share_url, share_pic);
                break;
            case 4:
                shareManager.shareUrlTo(this, SHARE_MEDIA.WEIXIN_CIRCLE, share_title, share_desc, share_url, share_pic);
                break;
            case 5:
                shareManager.shareUrlTo(this, SHARE_MEDIA.QQ, share_title, share_desc, share_url, share_pic);
                break;
            case 6:
                shareManager.shareUrlTo(this, SHARE_MEDIA.QZONE, share_title, share_desc, share_url, share_pic);
                break;
            case 7:
                Collection();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Only the first result is read, which belongs to WRITE_EXTERNAL_STORAGE; for example
        // {GRANTED, DENIED} still goes on to share.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareThird(mCurPos);
            } else {
                showToast("授权失败，无法继续操作");
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 1) {
            ToastUtil.show("没有读写手机存储权限!");
            // Once a permission is permanently denied the system prompt no longer appears, so this
            // dialog sends the user to the app settings.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).build().show();
            }
        }
    }

    /**
     * Posts dataTitle as content with obj_type 1 and the launch title as obj_id. The loading
     * dialog is closed on both success and error.
     */
    private void share() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("content", dataTitle);
        httpParams.put("obj_type", 1);
        httpParams.put("obj_id", title);
        HttpRequestUtil.post(mContext, "https://api.example/api/dynamic/add", mContext.hashCode(), httpParams,
                new JsonCallback<ResponseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<Void>> response) {
                        closeLoadingDialog();
                        if (response.body() != null) {
                            ToastUtil.show("分享成功");
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<Void>> response) {
                        super.onError(response);
                        closeLoadingDialog();
                        // A server message is shown only when the error response has a body;
                        // otherwise the failure is silent.
                        if (response.body() != null) {
                            ToastUtil.show(response.body().msg);
                        }
                    }

                });
    }

    private void getData() {
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private void Collection() {
        // The dialog is always set here, because this path is reached only from the dialog's own
        // callback; dismissing it first closes the menu before the request.
        customShareDialog.dismiss();
        HttpParams httpParams = new HttpParams();
        httpParams.put("article_id", title);
        HttpRequestUtil.post(mContext, "https://api.example/api/enrich_station/collect", mContext.hashCode(), httpParams,
                new JsonCallback<ResponseBean<LikeEntity>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<LikeEntity>> response) {
                        ResponseBean<LikeEntity> body = response.body();
                        // Status 1 means success. is_collect takes the server's value instead of
                        // being flipped locally, so 0 shows "取消收藏" and any other value shows
                        // "收藏成功".
                        if (body != null && body.status == 1) {
                            LikeEntity data = body.data;
                            is_collect = data.getIs_collect();
                            if (is_collect == 0) {
                                ToastUtil.show("取消收藏");
                            } else {
                                ToastUtil.show("收藏成功");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<LikeEntity>> response) {
                        super.onError(response);
                        if (response.body() != null) {
                            ToastUtil.show(response.body().msg);
                        }
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must run on every result so the share SDK receives results from the share screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The group id defaults to 0 when the extra is missing, and 0 skips the send.
        if (requestCode == 1 && data != null) {
            groupid = data.getIntExtra("groupid", 0);
            Log.e("1111111", "DDD" + groupid);
            if (groupid != 0) {
                sendClass();
            }
        }
    }

    /**
     * mCurPos keeps the dialog position across the permission request; groupid keeps the group
     * chosen in the returned result.
     */
    private int groupid, mCurPos;

    /**
     * Wraps share_url in a text message and addresses a group conversation whose id is groupid as
     * a string, so 42 becomes "42". Both the attach and success callbacks toast "成功", so one send
     * can show it twice.
     */
    private void sendClass() {
        //文本消息实例；
        TextMessage myTextMessage = TextMessage.obtain(share_url);
        /*
         *Conversation.ConversationType.GROUP 为群聊，会话 ID 为 GroupId。
         * 发送消息。
         */
        Message myMessage = Message.obtain(("" + groupid), Conversation.ConversationType.GROUP, myTextMessage);
        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                ToastUtil.show("成功");
            }

            @Override
            public void onSuccess(Message message) {
                ToastUtil.show("成功");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                ToastUtil.show("失败");
            }
        });
    }


}
