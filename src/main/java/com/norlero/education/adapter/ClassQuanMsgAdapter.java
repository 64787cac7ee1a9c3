/*
 * Binds each message item to a row showing the time, the comment text and the author avatar, plus
 * a right-hand preview that shows either a related image or related text. The type string given at
 * construction decides how the author is named: by real name when the type is null or
 * "topic_comment", otherwise by a numbered alias. Images load through GlideImageUtil with center
 * cropping. A tap on the ok view is forwarded to the adapter's item-child click handling rather
 * than handled here.
 */
package com.norlero.education.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norlero.education.R;
import com.norlero.education.entity.ClassQuanMsgEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltezo.utils.GlideImageUtil;

import java.util.List;

public class ClassQuanMsgAdapter extends BaseQuickAdapter<ClassQuanMsgEntity.ListBean, BaseViewHolder> {

    private LayoutInflater inflater;
    private final String type;

    public ClassQuanMsgAdapter(@LayoutRes int layoutResId, @Nullable List<ClassQuanMsgEntity.ListBean> data, Context context, String type) {
        super(layoutResId, data);
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassQuanMsgEntity.ListBean item) {
        helper.addOnClickListener(R.id.item_classquan_msg_ok);
        String create_time = item.getCreate_time();
        ClassQuanMsgEntity.ListBean.UserBean user = item.getUser();
        helper.setText(R.id.item_classquan_msg_time, create_time);
        helper.setText(R.id.item_classquan_msg_pl, item.getContent());

        String avatar = user.getAvatar();
        ImageView imgView = helper.getView(R.id.item_classquan_msg_img);
        ImageView item_classquan_msg_right_img = helper.getView(R.id.item_classquan_msg_right_img);
        GlideImageUtil.loadCenterCropImage(mContext, avatar, imgView);

        String relation_image_url = item.getRelation_image_url();
        helper.setText(R.id.item_classquan_msg_right_text, item.getRelation_content());
        // An empty related-image URL hides the image and passes true to setGone for the related
        // text. A non-empty URL does the reverse and loads the image. Both branches set visibility
        // because rows are recycled and would otherwise keep the previous item's state.
        if(relation_image_url.equals("")){
            item_classquan_msg_right_img.setVisibility(View.GONE);
            helper.setGone(R.id.item_classquan_msg_right_text,true);
        } else {
            item_classquan_msg_right_img.setVisibility(View.VISIBLE);
            helper.setGone(R.id.item_classquan_msg_right_text,false);
            GlideImageUtil.loadCenterCropImage(mContext, item.getRelation_image_url(), item_classquan_msg_right_img);
        }
        if (type == null || "topic_comment".equals(type)) {
            // 头像评论
            helper.setText(R.id.item_classquan_msg_name, user.getRealname());
        } else {
            // 匿名瓶信
            helper.setText(R.id.item_classquan_msg_name, "瓶客" + (helper.getLayoutPosition() + 1));
            helper.setGone(R.id.item_classquan_msg_img, false);
        }



    }
}
