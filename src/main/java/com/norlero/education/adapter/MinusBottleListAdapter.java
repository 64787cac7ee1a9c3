/*
 * Binds each top-level comment of a bottle to a list row, showing its text, like count, like icon
 * and a nested list of reply rows inflated from a separate layout. Every bind clears and rebuilds
 * the reply container. When the signed-in user has a non-zero identity, a reply addressed to them
 * and written by someone else opens an InputDialog. Submitting the dialog posts a new reply for
 * the bottle; on success the returned reply is appended to that comment's children and the row is
 * refreshed through setData. A keyboard-state helper dismisses the open dialog when the soft
 * keyboard closes.
 */
package com.norlero.education.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.dialog.InputDialog;
import com.norlero.education.entity.MinusBottleInfoEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.utils.SoftKeyboardStateHelper;
import com.norlero.education.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public class MinusBottleListAdapter extends BaseQuickAdapter<MinusBottleInfoEntity.InfoBean.CommentsBean, BaseViewHolder> implements SoftKeyboardStateHelper.SoftKeyboardStateListener {

    /**
     * Holds the dialog opened most recently from any reply row, so onSoftKeyboardClosed can
     * dismiss whichever one is current.
     */
    private InputDialog inputDialog;
    private LayoutInflater inflater;
    private SoftKeyboardStateHelper softKeyboardStateHelper;
    private Activity context;
    /**
     * Sent as commentable_id with every reply posted from this adapter.
     */
    public int bottle_id;
    /**
     * Read once in the constructor; while it is 0, no reply row gets a click listener.
     */
    private int mIdentityID = 0;

    public MinusBottleListAdapter(@LayoutRes int layoutResId,
                      @Nullable List<MinusBottleInfoEntity.InfoBean.CommentsBean> data, Activity context, int bottle_id) {

        super(layoutResId, data);

        inflater = LayoutInflater.from(context);
        softKeyboardStateHelper = new SoftKeyboardStateHelper(context);
        softKeyboardStateHelper.addSoftKeyboardStateListener(this);

        this.context = context;
        this.bottle_id = bottle_id;
        mIdentityID = LoginManger.getIdentityID();
    }

    @Override
    protected void convert(BaseViewHolder helper, MinusBottleInfoEntity.InfoBean.CommentsBean item) {

        // Clicks on the content and the like area are routed to the item-child click listener set
        // by the owning screen.
        helper.addOnClickListener(R.id.item_minusbottlelist_item_content);
        helper.addOnClickListener(R.id.item_minusbottlelist_item_dz);

        // Captured at bind time; the dialog callback later passes it to comment, which uses it as
        // the index into getData().
        final int layoutPosition = helper.getLayoutPosition();

        final String content = item.getContent();

        helper.setText(R.id.item_minusbottlelist_item_content, content);

        final int like_count = item.getLike_count();

        helper.setText(R.id.item_minusbottlelist_item_dz_text, like_count + "");

        int[] res = new int[]{R.drawable.shape_round_blue, R.drawable.shape_round_orange,
                R.drawable.shape_round_pink};

        // Math.random() is in [0,1), so index is 0, 1 or 2; for example 0.7 * 3 = 2.1 truncates to
        // 2. A new colour is picked on every bind.
        int index = (int) (Math.random() * res.length);
        helper.setBackgroundRes(R.id.item_minusbottleList_color, res[index]);

        final int userId = LoginManger.getUserId();

        LinearLayout repliesLayout = helper.getView(R.id.item_minusbottlelist_item_view);
        // Rows are recycled, so without clearing, a reused row would show the previous comment's
        // replies followed by this one's.
        repliesLayout.removeAllViews();

         // When like_if is 0, like_id decides (0 shows off, anything else on); for any other
         // like_if, only 2 shows off and every other value, such as 1, shows on.
         if (item.getLike_if() == 0) {
            if (item.getLike_id() == 0) {
                helper.setImageResource(R.id.item_minusbottlelist_item_dz_img, R.mipmap.dz_off);
            } else {
                helper.setImageResource(R.id.item_minusbottlelist_item_dz_img, R.mipmap.dz_on);
            }
        } else {
            if (item.getLike_if() == 2) {
                helper.setImageResource(R.id.item_minusbottlelist_item_dz_img, R.mipmap.dz_off);
            } else {
                helper.setImageResource(R.id.item_minusbottlelist_item_dz_img, R.mipmap.dz_on);
            }
        }

        // The loop calls size() directly, so children must not be null.
        List<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean> children = item.getChildren();


        for (int i = 0; i < children.size(); i++) {

            final MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean childrenBean = children.get(i);

            // Inflated with a null parent, then added to repliesLayout just below once its text is
            // set.
            View inflate = inflater.inflate(R.layout.item_minus_bottle_item, null);

            TextView item_discussinfo_item_text_name = inflate.findViewById(R.id.item_discussinfo_item_text_name);
            TextView item_discussinfo_item_text_content = inflate.findViewById(R.id.item_discussinfo_item_text_content);
            View item_discussinfo_item_bj = inflate.findViewById(R.id.item_discussinfo_item_bj);

            item_discussinfo_item_text_content.setText(childrenBean.getContent());
            repliesLayout.addView(inflate);

            int is_self = childrenBean.getIs_self();
            int uid = childrenBean.getUid();
            int reply_to_user_id = childrenBean.getReply_to_user_id();

            // is_self 0 labels the reply with a numbered name from its 1-based position in the
            // list (the third reply gets 3); any other value uses the fixed label and a different
            // background colour.
            if (is_self == 0) {
                item_discussinfo_item_text_name.setText("瓶客" + (i + 1));
                item_discussinfo_item_bj.setBackgroundColor(0xff2DAAE6);

            } else {
                item_discussinfo_item_text_name.setText("楼主");
                item_discussinfo_item_bj.setBackgroundColor(0xfffe9441);
            }


            // A listener is set only when the identity is non-zero, the reply's author is not the
            // current user and the reply is addressed to the current user; other reply rows get
            // none.
            if (mIdentityID != 0) {
                if (userId != uid) {

                    if (reply_to_user_id == userId) {
                        inflate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A fresh dialog is built on each click and replaces the field
                                // reference.
                                inputDialog = new InputDialog(context);
                                inputDialog.setOnclickListener(new InputDialog.InputListener() {
                                    @Override
                                    public void onClick(String input) {
                                        // The reply targets the clicked child's comment_id, and
                                        // layoutPosition picks the parent comment when the
                                        // response arrives.
                                        comment(input, childrenBean.getComment_id() + "", bottle_id + "", layoutPosition);
                                    }
                                });
                                inputDialog.show();
                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * Sends the reply as form parameters with commentable_type fixed, passing mContext.hashCode()
     * as the request tag argument; the response callbacks below run on success or error.
     */
    private void comment(String content, String reply_to_comment_id, String commentable_id, final int position) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("content", content);
        httpParams.put("reply_to_comment_id", reply_to_comment_id);
        httpParams.put("commentable_type", "minusBottle");
        httpParams.put("commentable_id", commentable_id);

        HttpRequestUtil.post(mContext, "https://api.example/api/comment/add", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>>() {
            @Override
            public void onSuccess(Response<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>> response) {

                ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean> body = response.body();
                if (body != null) {
                    // The server message is shown for any non-null body, whatever its status.
                    ToastUtil.show(response.body().msg);

                    // Only status 1 changes the list; other statuses just show the message.
                    if (body.status == 1) {

                        MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean data = body.data;

                        List<MinusBottleInfoEntity.InfoBean.CommentsBean> data1 = getData();
                        // position is the bind-time layout position, so it selects whichever
                        // comment sits at that index when the response comes back.
                        MinusBottleInfoEntity.InfoBean.CommentsBean listBean = data1.get(position);
                        List<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean> comments = listBean.getChildren();
                        comments.add(data);

                        listBean.setChildren(comments);
                        // setData replaces the item and notifies the adapter, so convert runs
                        // again and rebuilds the reply views including the new one.
                        setData(position, listBean);

                    }
                }

            }

            @Override
            public void onError(Response<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>> response) {
                // After the default error handling, the message is shown only when the error
                // response carries a body.
                super.onError(response);
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }


        });

    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {

    }

    @Override
    public void onSoftKeyboardClosed() {

        // Null until the first reply row is clicked; afterwards dismisses the latest dialog.
        if (inputDialog != null) {
            inputDialog.dismiss();
        }

    }
}
