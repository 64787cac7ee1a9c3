/*
 * Renders the comments on a topic answer: each row shows the author name, avatar and text, plus a
 * nested list of replies built by inflating one view per child into a LinearLayout. Tapping a
 * reply opens an input dialog. The entered text is posted to the comment-add endpoint as a reply
 * to that child's comment id, attached to the answer id stored through setTopic_answer_id. The
 * response is reported back through toasts and the event bus.
 */
package com.norlero.education.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.dialog.InputDialog;
import com.norlero.education.entity.CommentEntity;
import com.norlero.education.entity.DiscussInfoEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.GlideImageUtil;
import com.caltezo.utils.StringUtil;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentEntity.CommentsBean, BaseViewHolder> {

    private LayoutInflater inflater;
    private Activity context;
    private InputDialog inputDialog;
    /**
     * Answer id that new replies attach to. It stays 0 until setTopic_answer_id is called, and
     * comment() sends whatever value it holds at send time.
     */
    private int topic_answer_id;

    public CommentAdapter(@LayoutRes int layoutResId, @Nullable List<CommentEntity.CommentsBean> data, Activity context) {
        super(layoutResId, data);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CommentEntity.CommentsBean item) {
        LinearLayout repliesLayout = helper.getView(R.id.item_comment_view);
        String content = item.getContent();
        CommentEntity.CommentsBean.UserBeanX user = item.getUser();
        String username = user.getRealname();
        String avatar = user.getAvatar();
        // Rows are recycled, so the reply views left by the item previously bound to this holder
        // are cleared before this item's replies are added.
        repliesLayout.removeAllViews();
        helper.setText(R.id.item_comment_content, content);
        helper.setText(R.id.item_comment_name, username);

        ImageView item_comment_img = helper.getView(R.id.item_comment_img);
        GlideImageUtil.loadCenterCropImage(mContext, avatar, item_comment_img);

        List<CommentEntity.CommentsBean.ChildrenBean> children = item.getChildren();
        for (int i = 0; i < children.size(); i++) {
            final CommentEntity.CommentsBean.ChildrenBean childrenBean = children.get(i);
            CommentEntity.CommentsBean.ChildrenBean.ReplyToUserBean reply_to_user = childrenBean.getReply_to_user();
            CommentEntity.CommentsBean.ChildrenBean.UserBeanXX childUser = childrenBean.getUser();
            View inflate = inflater.inflate(R.layout.item_discussinfo_item, null);
            TextView item_discussinfo_item_text_name = inflate.findViewById(R.id.item_discussinfo_item_text_name);
            repliesLayout.addView(inflate);
            String str;
            // A reply with no target (a null reply_to_user, or one with an empty name and uid 0)
            // gets only its author as the orange prefix, e.g. "A:" followed by the text. Otherwise
            // the prefix reads "A 回复 B:". Html.fromHtml turns the font tag into colored text.
            if (reply_to_user == null || (StringUtil.isEmpty(reply_to_user.getRealname()) && reply_to_user.getUid() == 0)) {
                str = "<font color='#ef8a36'>" +childUser.getRealname()  + ":</font>" +  childrenBean.getContent();
                item_discussinfo_item_text_name.setText(Html.fromHtml(str));
            }else {
                str = "<font color='#ef8a36'>" + childUser.getRealname() +" 回复 "+ reply_to_user.getRealname() + ":</font>" +  childrenBean.getContent();
                item_discussinfo_item_text_name.setText(Html.fromHtml(str));
            }

            // Each reply view captures its own childrenBean, so the dialog opened from it replies
            // to that row's comment id. Every tap creates a new InputDialog and stores it in the
            // field, replacing the previous reference.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputDialog = new InputDialog(context);
                    inputDialog.setOnclickListener(new InputDialog.InputListener() {
                        @Override
                        public void onClick(String content) {
                            comment(content,childrenBean.getComment_id());
                        }
                    });
                    inputDialog.show();
                }
            });
        }

    }

    /**
     * 回复评论
     */
    private void comment(String content, int reply_to_comment_id) {
        // Sends the reply as form parameters, with the request tagged by the context's hash code.
        // commentable_type is fixed to topicAnswer, and commentable_id comes from the field set by
        // setTopic_answer_id.
        HttpParams httpParams = new HttpParams();
        httpParams.put("content", content);
        httpParams.put("reply_to_comment_id", reply_to_comment_id);
        httpParams.put("commentable_type", "topicAnswer");
        httpParams.put("commentable_id", topic_answer_id);
        HttpRequestUtil.post(mContext, "https://server.example/api/comment/add", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<DiscussInfoEntity.ListBean.CommentsBean>>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<ResponseBean<DiscussInfoEntity.ListBean.CommentsBean>> response) {
                // A null body produces neither a toast nor an event.
                ResponseBean<DiscussInfoEntity.ListBean.CommentsBean> body = response.body();
                if (body != null) {
                    ToastUtil.show(response.body().msg);
                    // Only status 1 posts REFRESH_TOPIC_MSG. The server message is toasted whatever the
                    // status.
                    if (body.status == 1) {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.REFRESH_TOPIC_MSG));
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<ResponseBean<DiscussInfoEntity.ListBean.CommentsBean>> response) {
                // Runs the base JsonCallback error handling first, then toasts the server message
                // only when an error body was parsed.
                super.onError(response);
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

    /**
     * Sets the answer id that later replies post as commentable_id. comment() reads it when a
     * reply is sent, not when the row was bound.
     */
    public void setTopic_answer_id(int topic_answer_id) {
        this.topic_answer_id = topic_answer_id;
    }
}
