/*
 * Shows one post: it loads the post by the int "id" extra, then fills the author header, the
 * comment thread and the media area from the result. getData fetches the post and stores it in
 * item before calling setData, which reads item throughout. Each comment row is inflated into a
 * container and opens an InputDialog when tapped. The text entered there goes to comment, which
 * posts a reply to that comment and calls getData again on success, so the thread is redrawn from
 * the server.
 */
package com.norlero.education.ui.message;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.dialog.InputDialog;
import com.norlero.education.entity.ClassQuanEntity;
import com.norlero.education.entity.ClassQuanMsgInfoEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.norlero.education.view.SquareImageView;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.GlideImageUtil;
import com.caltezo.utils.StringUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public class ClassQuanMsgInfoActivity extends BaseActivity {

    @BindView(R.id.item_classquan_img)
    ImageView itemClassquanImg;
    @BindView(R.id.item_classquan_name)
    TextView itemClassquanName;
    @BindView(R.id.item_classquan_class_neame)
    TextView itemClassquanClassName;
    @BindView(R.id.item_classquan_time)
    TextView itemClassquanTime;
    @BindView(R.id.item_classquan_content)
    TextView itemClassquanContent;
    @BindView(R.id.item_classquan_view)
    LinearLayout itemClassquanView;

    @BindView(R.id.item_classquan_view_img)
    LinearLayout itemClassquanViewImg;
    @BindView(R.id.item_classquan_view_big_img)
    ImageView itemClassquanViewBigImg;
    @BindView(R.id.item_classquan_view_video_img)
    ImageView itemClassquanViewVideoImg;
    @BindView(R.id.item_classquan_view_video)
    FrameLayout itemClassquanViewVideo;

    @BindView(R.id.item_classquan_img1)
    SquareImageView itemClassquanImg1;
    @BindView(R.id.item_classquan_img2)
    SquareImageView itemClassquanImg2;
    @BindView(R.id.item_classquan_img3)
    SquareImageView itemClassquanImg3;
    @BindView(R.id.item_classquan_img4)
    SquareImageView itemClassquanImg4;
    @BindView(R.id.item_classquan_img5)
    SquareImageView itemClassquanImg5;
    @BindView(R.id.item_classquan_img6)
    SquareImageView itemClassquanImg6;
    @BindView(R.id.item_classquan_img7)
    SquareImageView itemClassquanImg7;
    @BindView(R.id.item_classquan_img8)
    SquareImageView itemClassquanImg8;
    @BindView(R.id.item_classquan_img9)
    SquareImageView itemClassquanImg9;
    /**
     * Post id from the "id" intent extra, 0 when absent; sent as dynamic_id on every fetch.
     */
    private int dynamic_id;
    /**
     * Last loaded post; null until the first successful fetch and replaced on each refetch.
     */
    private ClassQuanMsgInfoEntity item;
    /**
     * Holds the most recent reply dialog so onSoftKeyboardClosed can dismiss it; a new one is
     * created on each comment tap.
     */
    private InputDialog inputDialog;
    /**
     * The nine grid cells in order, so index i of the file list maps to cell i.
     */
    private ImageView[] viewImage = new ImageView[9];

    @Override
    public void onSoftKeyboardClosed() {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_class_quan_msg_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        dynamic_id = getIntent().getIntExtra("id", 0);
        setTitleTxt("详情");

        // The grid array is filled before getData, since setData indexes it when files arrive.
        viewImage[0] = itemClassquanImg1;
        viewImage[1] = itemClassquanImg2;
        viewImage[2] = itemClassquanImg3;
        viewImage[3] = itemClassquanImg4;
        viewImage[4] = itemClassquanImg5;
        viewImage[5] = itemClassquanImg6;
        viewImage[6] = itemClassquanImg7;
        viewImage[7] = itemClassquanImg8;
        viewImage[8] = itemClassquanImg9;

        getData();
    }

    private void getData() {
        showLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("dynamic_id", dynamic_id);
        HttpRequestUtil.post(mContext, "https://api.example/api/dynamic/view", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<ClassQuanMsgInfoEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<ClassQuanMsgInfoEntity>> response) {
                closeLoadingDialog();
                ResponseBean<ClassQuanMsgInfoEntity> body = response.body();
                if (body != null && body.data != null) {
                    // The data is rendered whenever a body with data exists, without checking status.
                    item = body.data;
                    setData();
                }
            }

            @Override
            public void onError(Response<ResponseBean<ClassQuanMsgInfoEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

    private void setData() {
        itemClassquanContent.setText(item.getContent());
        ClassQuanMsgInfoEntity.UserBean user = item.getUser();
        String avatar = user.getAvatar();
        // This local shadows the field: replies target the id reported by the loaded post, not the
        // intent extra.
        int dynamic_id = item.getDynamic_id();
        GlideImageUtil.loadCenterCropImage(mContext, avatar, itemClassquanImg);
        String classes = user.getClasses();
        itemClassquanName.setText(user.getRealname());
        // The class name is wrapped in parentheses, so "3A" shows as "(3A)", and the text is
        // cleared when the name is empty.
        if (StringUtil.isEmpty(classes)) {
            itemClassquanClassName.setText("");
        } else {
            itemClassquanClassName.setText("(" + classes + ")");
        }
        itemClassquanTime.setText(item.getCreate_time());

        // Clearing first stops a refetch after a reply from stacking a second copy of the thread.
        itemClassquanView.removeAllViews();
        List<ClassQuanMsgInfoEntity.CommentsBean> comments = item.getComments();
        for (int i = 0; i < comments.size(); i++) {
            final ClassQuanMsgInfoEntity.CommentsBean commentsBean = comments.get(i);
            ClassQuanEntity.ListBean.CommentsBean.ReplyToUserBean reply_to_user = commentsBean.getReply_to_user();
            ClassQuanEntity.ListBean.CommentsBean.UserBeanX user1 = commentsBean.getUser();
            final View inflate = getLayoutInflater().inflate(R.layout.item_discussinfo_item, null);
            TextView item_discussinfo_item_text_name = inflate.findViewById(R.id.item_discussinfo_item_text_name);
            itemClassquanView.addView(inflate);
            // The reply form is used when the reply target has a name or a non-zero uid; otherwise
            // the row shows only the author and the content.
            if (reply_to_user != null && (!StringUtil.isEmpty(reply_to_user.getRealname()) || reply_to_user.getUid() != 0)) {
                // Names and content pass through htmlText so characters such as < or & show as
                // text instead of being parsed as markup by Html.fromHtml; only the names are
                // coloured.
                String str = "<font color='#ef8a36'>" + htmlText(user1.getRealname()) + "</font> " +
                        "回复 <font color='#ef8a36'>" + htmlText(reply_to_user.getRealname()) + ":</font>" + htmlText(commentsBean.getContent());
                item_discussinfo_item_text_name.setText(Html.fromHtml(str));
            } else {
                String str = "<font color='#ef8a36'>" + htmlText(user1.getRealname()) + ":</font>" + htmlText(commentsBean.getContent());
                item_discussinfo_item_text_name.setText(Html.fromHtml(str));
            }


            // Tapping a row replies to that comment: the dialog's entered text is posted with this
            // row's comment_id and the post's id.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputDialog = new InputDialog(ClassQuanMsgInfoActivity.this);
                    inputDialog.setOnclickListener(new InputDialog.InputListener() {
                        @Override
                        public void onClick(String string) {
                            comment(string, commentsBean.getComment_id() + "", dynamic_id + "");
                        }
                    });
                    inputDialog.show();
                }
            });
        }

        List<ClassQuanMsgInfoEntity.FilesBean> files = item.getFiles();
        // Media layout: a null list hides all three areas; a single file shows as a big image when
        // its type is 1 and as a video thumbnail otherwise; zero files hide the grid; two or more
        // files fill grid cells in order.
        if (files == null) {
            itemClassquanViewImg.setVisibility(View.GONE);
            itemClassquanViewVideo.setVisibility(View.GONE);
            itemClassquanViewBigImg.setVisibility(View.GONE);
        } else if (files.size() == 1) {
            ClassQuanMsgInfoEntity.FilesBean filesBean = files.get(0);
            int type = filesBean.getType();
            if (type == 1) {
                itemClassquanViewImg.setVisibility(View.GONE);
                itemClassquanViewVideo.setVisibility(View.GONE);
                itemClassquanViewBigImg.setVisibility(View.VISIBLE);
                GlideImageUtil.loadAllCropImage(mContext, filesBean.getUrl(), itemClassquanViewBigImg);
            } else {
                itemClassquanViewImg.setVisibility(View.GONE);
                itemClassquanViewVideo.setVisibility(View.VISIBLE);
                itemClassquanViewBigImg.setVisibility(View.GONE);
                // For a video the file url is loaded into the thumbnail image inside the video
                // frame.
                GlideImageUtil.loadAllCropImage(mContext, filesBean.getUrl(), itemClassquanViewVideoImg);
            }
        } else {
            itemClassquanViewVideo.setVisibility(View.GONE);
            itemClassquanViewBigImg.setVisibility(View.GONE);
            if (files.size() == 0) {
                itemClassquanViewImg.setVisibility(View.GONE);
            } else {
                itemClassquanViewImg.setVisibility(View.VISIBLE);
                // All cells are hidden first so cells left visible by an earlier render with more
                // files don't linger; 4 files then show cells 0 to 3 and leave 4 to 8 hidden.
                for (int i = 0; i < 9; i++) {
                    viewImage[i].setVisibility(View.GONE);
                }
                for (int i = 0; i < files.size(); i++) {
                    ClassQuanMsgInfoEntity.FilesBean filesBean = files.get(i);
                    viewImage[i].setVisibility(View.VISIBLE);
                    GlideImageUtil.loadCenterCropImage(mContext, filesBean.getUrl(), viewImage[i]);
                }
            }
        }
    }

    /**
     * Escapes text for HTML and passes null through unchanged.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Posts a reply on a "dynamic" item; the toast shows whatever message comes back, and only
     * status 1 triggers a refetch so the new reply appears in the thread.
     */
    private void comment(String content, String reply_to_comment_id, final String commentable_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("content", content);
        httpParams.put("reply_to_comment_id", reply_to_comment_id);
        httpParams.put("commentable_type", "dynamic");
        httpParams.put("commentable_id", commentable_id);
        HttpRequestUtil.post(mContext, "https://api.example/api/comment/add", mContext.hashCode(),
                httpParams, new JsonCallback<ResponseBean<ClassQuanEntity.ListBean.CommentsBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<ClassQuanEntity.ListBean.CommentsBean>> response) {

                        ResponseBean<ClassQuanEntity.ListBean.CommentsBean> body = response.body();
                        if (body != null) {
                            ToastUtil.show(response.body().msg);
                            if (body.status == 1) {
                                getData();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<ClassQuanEntity.ListBean.CommentsBean>> response) {
                        super.onError(response);
                        if (response.body() != null) {
                            ToastUtil.show(response.body().msg);
                        }
                    }
                });
    }
}
