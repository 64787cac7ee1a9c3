/*
 * Shows one topic answer (author avatar, name and text) and the comments under it, all fetched
 * with the answer id passed in as the "topic_answer_id" intent extra. getData posts that id, keeps
 * the result in mData, and refills the adapter, the header views and the title. It runs at
 * startup, after any comment post whose response has status 1, and on a REFRESH_TOPIC_MSG event.
 * Tapping the header opens an InputDialog for a top-level comment on the answer, and tapping a
 * list row opens one for a reply to that row's comment. Both go to the same add endpoint, and both
 * depend on mData, which is set only by a successful load.
 */
package com.norlero.education.ui.news;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.adapter.CommentAdapter;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.dialog.InputDialog;
import com.norlero.education.entity.CommentEntity;
import com.norlero.education.entity.DiscussInfoEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.GlideImageUtil;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.comment_img)
    ImageView commentImg;
    @BindView(R.id.comment_name)
    TextView commentName;
    @BindView(R.id.comment_content)
    TextView commentContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Initial backing list handed to the adapter. setNewData later swaps in the loaded comments,
     * so the row click reads mAdapter.getData() rather than this field.
     */
    private ArrayList<CommentEntity.CommentsBean> mDataLists = new ArrayList<>();
    private CommentAdapter mAdapter;
    private InputDialog inputDialog;
    /**
     * Last successfully loaded answer, null until the first load succeeds. A failed reload leaves
     * the previous value and screen in place.
     */
    private CommentEntity mData;
    /**
     * Read from the intent in initView and sent unchanged with every getData request.
     */
    private String topic_answer_id;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Must be read before getData runs at the end of initView, since the request body is built
        // from it.
        topic_answer_id = getIntent().getStringExtra("topic_answer_id");
        setTitleTxt("");
        // Needed so REFRESH_TOPIC_MSG events reach onEventMainThread. The matching unregister is
        // in onDestroy.
        EventBusUtils.register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CommentAdapter(R.layout.item_comment, mDataLists, this);
        recyclerView.setAdapter(mAdapter);
        // Both gestures are disabled, and the listener below only closes the indicators, so
        // neither can start a request.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows exist only after the success branch of getData has filled the adapter, and
                // that same branch sets mData. So mData is already loaded when a row can be
                // tapped.
                List<CommentEntity.CommentsBean> data = mAdapter.getData();
                CommentEntity.CommentsBean commentsBean = data.get(position);
                // A new dialog is built on each tap, replacing the field. The listener captures
                // the tapped comment, so the reply goes to that row's comment_id on the loaded
                // answer.
                inputDialog = new InputDialog(CommentActivity.this);
                inputDialog.setOnclickListener(new InputDialog.InputListener() {
                    @Override
                    public void onClick(String in) {
                        comment(in, commentsBean.getComment_id(), mData.getTopic_answer_id());
                    }
                });
                inputDialog.show();
            }
        });
        // First load; until it succeeds the list is empty and the header has no data.
        getData();
    }


    @OnClick({R.id.item_discussinfo_item})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.item_discussinfo_item:
                // There is no answer to reply to until it has loaded
                if (mData == null) {
                    break;
                }
                inputDialog = new InputDialog(this);
                inputDialog.setOnclickListener(new InputDialog.InputListener() {
                    @Override
                    public void onClick(String in) {
                        // Uses the two-argument overload, which sends reply_to_comment_id as "0"
                        // to mark a top-level comment rather than a reply.
                        comment(in, mData.getTopic_answer_id());
                    }
                });
                inputDialog.show();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusEvent event) {
        // Only REFRESH_TOPIC_MSG reloads the page. Other codes are ignored here.
        if (event.getCode() == EventConfig.REFRESH_TOPIC_MSG) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no refresh event can reach the activity while it
        // is being torn down.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }


    /*回复回复留言*/
    private void comment(String content, int reply_to_comment_id, int commentable_id) {
        // Posts a reply to an existing comment. commentable_type is always "topicAnswer" and
        // commentable_id is the answer id. The server message is toasted whatever the status, but
        // only status 1 triggers a full reload.
        HttpParams params = new HttpParams();
        params.put("content", content);
        params.put("reply_to_comment_id", reply_to_comment_id);
        params.put("commentable_type", "topicAnswer");
        params.put("commentable_id", commentable_id);
        HttpRequestUtil.post(mContext, "https://api.example/api/comment/add", mContext.hashCode(), params, new JsonCallback<ResponseBean<DiscussInfoEntity.ListBean.CommentsBean>>() {
            @Override
            public void onSuccess(Response<ResponseBean<DiscussInfoEntity.ListBean.CommentsBean>> response) {
                ResponseBean<DiscussInfoEntity.ListBean.CommentsBean> bean = response.body();
                if (bean != null) {
                    ToastUtil.show(response.body().msg);
                    // A full reload rather than a local insert, so the new reply appears in the
                    // order and form the server returns.
                    if (bean.status == 1) {
                        getData();
                    }
                }
            }

            @Override
            public void onError(Response<ResponseBean<DiscussInfoEntity.ListBean.CommentsBean>> response) {
                super.onError(response);
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }




    /*回复留言*/
    private void comment(String content, int commentable_id) {
        // Same request as the reply overload except reply_to_comment_id. It is the string "0"
        // here, where the other overload sends an int comment id.
        HttpParams params = new HttpParams();
        params.put("content", content);
        params.put("reply_to_comment_id", "0");
        params.put("commentable_type", "topicAnswer");
        params.put("commentable_id", commentable_id);
        HttpRequestUtil.post(mContext, "https://api.example/api/comment/add", mContext.hashCode(), params, new JsonCallback<ResponseBean<DiscussInfoEntity.ListBean.CommentsBean>>() {
            @Override
            public void onSuccess(Response<ResponseBean<DiscussInfoEntity.ListBean.CommentsBean>> response) {
                ResponseBean<DiscussInfoEntity.ListBean.CommentsBean> bean = response.body();
                if (bean != null) {
                    ToastUtil.show(response.body().msg);
                    if (bean.status == 1) {
                        getData();
                    }
                }
            }

            @Override
            public void onError(Response<ResponseBean<DiscussInfoEntity.ListBean.CommentsBean>> response) {
                super.onError(response);
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

    /*获取数据*/
    private void getData() {
        // Closed again in both onSuccess and onError, so every response path dismisses it.
        showLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("topic_answer_id", topic_answer_id);
        HttpRequestUtil.post(mContext, "https://api.example/api/topic_answer/view", mContext.hashCode(), params, new JsonCallback<ResponseBean<CommentEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<CommentEntity>> response) {
                closeLoadingDialog();
                ResponseBean<CommentEntity> bean = response.body();
                // Both a non-null body and status 1 are required; otherwise the old mData, list
                // and header stay as they were.
                if (bean != null && bean.status == 1) {
                    mData = bean.data;
                    List<CommentEntity.CommentsBean> comments = mData.getComments();
                    mAdapter.setTopic_answer_id(mData.getTopic_answer_id());
                    mAdapter.setNewData(comments);
                    // The title is the comment count followed by a fixed suffix; for example, 3
                    // loaded comments give "3条回复".
                    setTitleTxt(comments.size() + "条回复");
                    String content = mData.getContent() ;
                    CommentEntity.UserBean user = mData.getUser();
                    String realname = user.getRealname();
                    String avatar = user.getAvatar();
                    GlideImageUtil.loadCenterCropImage(mContext, avatar, commentImg);
                    commentName.setText(realname);
                    commentContent.setText(content);
                }
                // Run on both success and failure so the refresh layout never stays in a loading
                // state, even though its gestures are disabled.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(Response<ResponseBean<CommentEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body()!= null) {
                    ToastUtil.show(response.body().msg);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }
}
