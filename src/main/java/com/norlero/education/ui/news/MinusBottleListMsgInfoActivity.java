/*
 * Shows the item whose id arrives in the intent extra "id", loads its text and comments from the
 * server, and lets the user comment, reply, like, unlike and report it. getData fills the header
 * text, the author id infoUid and the adapter. Posting a comment or reply refetches everything
 * through getData, while like and unLike patch a single row in place. infoUid and userId decide
 * who may post: non-authors may comment on the item, and only the author may reply to other users'
 * comments. inputDialog keeps the most recently opened input dialog so the keyboard-closed hook
 * can dismiss it.
 */
package com.norlero.education.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.adapter.MinusBottleListAdapter;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.dialog.InputDialog;
import com.norlero.education.entity.Like1Entity;
import com.norlero.education.entity.MinusBottleInfoEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public class MinusBottleListMsgInfoActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.minusbottlelist_bar)
    FrameLayout minusbottlelistBar;
    @BindView(R.id.item_minusbottlelist_content)
    TextView itemMinusbottlelistContent;
    @BindView(R.id.classquan_header_back)
    FrameLayout classquanHeaderBack;
    @BindView(R.id.item_minusbottlelist_jb)
    TextView itemMinusbottlelistJb;
    private MinusBottleListAdapter mAdapter;
    /**
     * Id from the intent extra "id", 0 when the extra is absent; it is sent with every load,
     * comment and report.
     */
    private int bottle_id;
    /**
     * Logged-in user's id, read once in initView and compared with infoUid and with each comment
     * author's uid.
     */
    private int userId;
    /**
     * Only the most recently created dialog is held; opening another replaces the reference
     * without dismissing the earlier one.
     */
    private InputDialog inputDialog;
    /**
     * Author id of the loaded item; it stays 0 until getData succeeds, so the permission checks
     * compare against 0 before then.
     */
    private int infoUid;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_minus_bottle_list_msg_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout carries its own header with a back button (classquan_header_back), so the
        // base title bar is hidden.
        getBaseTitleBar().setVisibility(View.GONE);
        bottle_id = getIntent().getIntExtra("id", 0);
        userId = LoginManger.getUserId();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data and also receives this activity and the item id; rows
        // arrive later through setNewData in getData.
        mAdapter = new MinusBottleListAdapter(R.layout.item_minusbottlelist_item, null, this, bottle_id);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_minusbottlelist_item_dz:
                        List<MinusBottleInfoEntity.InfoBean.CommentsBean> data = adapter.getData();
                        MinusBottleInfoEntity.InfoBean.CommentsBean commentsBean = data.get(position);
                        int like_id = commentsBean.getLike_id();
                        // like_if selects the action: 0 likes when no like_id is stored and
                        // unlikes otherwise, 2 always likes, and any other value (1 after a like)
                        // unlikes. Example: like_if 0 with like_id 0 posts a like for the comment
                        // id, while like_if 1 with like_id 57 deletes like 57.
                        if (commentsBean.getLike_if() == 0) {
                            if (like_id == 0) {
                                like(commentsBean.getComment_id() + "", position);
                            } else {
                                unLike(commentsBean.getLike_id() + "", position);
                            }
                        } else if(commentsBean.getLike_if()==2){
                            like(commentsBean.getComment_id() + "", position);
                        } else {
                            unLike(commentsBean.getLike_id() + "", position);
                        }
                        break;
                    case R.id.item_minusbottlelist_item_content:
                        List<MinusBottleInfoEntity.InfoBean.CommentsBean> data2 = adapter.getData();
                        MinusBottleInfoEntity.InfoBean.CommentsBean commentsBean2 = data2.get(position);
                        int uid = commentsBean2.getUid();
                        // only the bottle owner may reply, and not to their own comments
                        if (userId != uid && infoUid == userId) {
                            // A new dialog is built for each tap; its callback sends the typed
                            // text as a reply to the tapped comment's id.
                            inputDialog = new InputDialog(MinusBottleListMsgInfoActivity.this);
                            inputDialog.setOnclickListener(new InputDialog.InputListener() {
                                @Override
                                public void onClick(String content) {
                                    comment(content, commentsBean2.getComment_id() + "");
                                }
                            });
                            inputDialog.show();
                        }
                        break;
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // The item is loaded once on creation; after that it reloads only after a successful
        // comment or reply.
        getData();
    }

    /**
     * Posts bottle_id to the view endpoint behind a loading dialog. On success with non-null data
     * it sets the content text, records the author id in infoUid and replaces the adapter's whole
     * list with the returned comments. A null body or null data leaves the screen as it was. The
     * loading dialog closes on success and on error.
     */
    private void getData() {
        showLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("bottle_id", bottle_id);
        HttpRequestUtil.post(mContext, "https://api.example/api/minus_bottle/view",
                mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<MinusBottleInfoEntity.InfoBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<MinusBottleInfoEntity.InfoBean>> response) {
                        closeLoadingDialog();
                        ResponseBean<MinusBottleInfoEntity.InfoBean> body = response.body();
                        if (body != null && body.data != null) {
                            MinusBottleInfoEntity.InfoBean info = body.data;
                            String content = info.getContent();
                            infoUid = info.getUid();
                            itemMinusbottlelistContent.setText(content);
                            mAdapter.setNewData(info.getComments());
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<MinusBottleInfoEntity.InfoBean>> response) {
                        super.onError(response);
                        closeLoadingDialog();
                        // The message toast needs a parsed body; without one, only the base
                        // onError handling runs.
                        if(response.body()!=null){
                            ToastUtil.show(response.body().msg);
                        }
                    }
                });
    }

    @OnClick({R.id.classquan_header_back, R.id.item_minusbottlelist_jb, R.id.item_minusbottlelist_pl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_minusbottlelist_pl:
                // Commenting on the item itself is offered only to users other than its author;
                // for the author the tap does nothing.
                if (infoUid != userId) {
                    inputDialog = new InputDialog(MinusBottleListMsgInfoActivity.this);
                    inputDialog.setOnclickListener(new InputDialog.InputListener() {
                        @Override
                        public void onClick(String content) {
                            comment(content);
                        }
                    });
                    inputDialog.show();
                }
                break;
            case R.id.item_minusbottlelist_jb:
                // Opens the report screen with type "1" and the item id passed as a string.
                Intent intent = new Intent(mContext, ReportActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("bottle_id", bottle_id + "");
                startNewAcitvity(intent);
                break;
            case R.id.classquan_header_back:
                actionBackClickEvent();
                break;
        }
    }

    /**
     * Posts a top-level comment attached to this item through commentable_type "minusBottle" and
     * commentable_id. The fixed reply_to_comment_id of "0" is what separates it from the
     * two-argument reply overload below.
     */
    private void comment(String content) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("content", content);
        httpParams.put("reply_to_comment_id", "0");
        httpParams.put("commentable_type", "minusBottle");
        httpParams.put("commentable_id", bottle_id);
        HttpRequestUtil.post(mContext, "https://api.example/api/comment/add",
                mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>> response) {
                        ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean> body = response.body();
                        if (body != null) {
                            ToastUtil.show(response.body().msg);
                            // The server message is toasted for any parsed body, but only status 1
                            // counts as success. On success the whole item is reloaded, so the new
                            // comment appears as the server stores it instead of being inserted
                            // locally.
                            if (body.status == 1) {
                                getData();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>> response) {
                        super.onError(response);
                        if(response.body()!=null){
                            ToastUtil.show(response.body().msg);
                        }
                    }
                });
    }

    /**
     * Sends the same request as the one-argument comment, except that reply_to_comment_id carries
     * the tapped comment's id, so the new comment goes in as a reply to that comment. A success
     * reloads everything in the same way.
     */
    private void comment(String content, String reply_to_comment_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("content", content);
        httpParams.put("reply_to_comment_id", reply_to_comment_id);
        httpParams.put("commentable_type", "minusBottle");
        httpParams.put("commentable_id", bottle_id);
        HttpRequestUtil.post(mContext, "https://api.example/api/comment/add",
                mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>> response) {
                        ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean> body = response.body();
                        if (body != null) {
                            ToastUtil.show(response.body().msg);
                            if (body.status == 1) {
                                getData();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>> response) {
                        super.onError(response);
                        if(response.body()!=null){
                            ToastUtil.show(response.body().msg);
                        }
                    }
                });
    }

    /**
     * Adds a like to the comment whose id is likeable_id. On status 1 it updates the row at pos in
     * place: like_if becomes 1, like_id takes the id from the response, and like_count rises by
     * one, so 3 becomes 4. pos is the adapter position captured at tap time, and the row is looked
     * up again by that position when the response arrives.
     */
    private void like(String likeable_id, int pos) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("likeable_id", likeable_id);
        httpParams.put("likeable_type", "comment");
        HttpRequestUtil.post(mContext, "https://api.example/api/like/add",
                mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Like1Entity>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<Like1Entity>> response) {
                        ResponseBean<Like1Entity> body = response.body();
                        if (body != null) {
                            ToastUtil.show(response.body().msg);
                            if (body.status == 1) {
                                Like1Entity likeEntity = body.data;
                                // The returned like_id is stored on the row so that a later unlike
                                // deletes exactly this like.
                                int like_id = likeEntity.getLike_id();
                                List<MinusBottleInfoEntity.InfoBean.CommentsBean> data = mAdapter.getData();
                                MinusBottleInfoEntity.InfoBean.CommentsBean commentsBean = data.get(pos);
                                int like_count = commentsBean.getLike_count();
                                commentsBean.setLike_if(1);
                                commentsBean.setLike_id(like_id);
                                commentsBean.setLike_count(++like_count);
                                // setData swaps the item at pos and refreshes only that row,
                                // leaving the rest of the list untouched.
                                mAdapter.setData(pos, commentsBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<Like1Entity>> response) {
                        super.onError(response);
                        if(response.body()!=null){
                            ToastUtil.show(response.body().msg);
                        }
                    }
                });
    }

    /**
     * Deletes the like with the given id. On status 1 the row at pos gets like_if 2 and one less
     * like, so 4 becomes 3, and like_id is left unchanged. Because like_if is 2, the next tap goes
     * to like() no matter what like_id holds.
     */
    private void unLike(String like_id, int pos) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("like_id", like_id);
        HttpRequestUtil.post(mContext, "https://api.example/api/like/delete",
                mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<Void>> response) {
                        ResponseBean<Void> body = response.body();
                        if (body != null) {
                            ToastUtil.show(response.body().msg);
                            if (body.status == 1) {
                                List<MinusBottleInfoEntity.InfoBean.CommentsBean> data = mAdapter.getData();
                                MinusBottleInfoEntity.InfoBean.CommentsBean listBean = data.get(pos);
                                int like_count = listBean.getLike_count();
                                listBean.setLike_if(2);
                                listBean.setLike_count(--like_count);
                                mAdapter.setData(pos, listBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<Void>> response) {
                        super.onError(response);
                        if(response.body()!=null){
                            ToastUtil.show(response.body().msg);
                        }
                    }
                });
    }

    /**
     * When the soft keyboard closes, the latest input dialog is dismissed, whether it was opened
     * for a comment or for a reply.
     */
    @Override
    public void onSoftKeyboardClosed() {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
    }
}
