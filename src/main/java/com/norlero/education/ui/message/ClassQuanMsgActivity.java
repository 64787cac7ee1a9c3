/*
 * Shows a paged list of comment messages for one message type, fetched twenty at a time into a
 * BaseQuickAdapter that supports pull-to-refresh and load-more. The intent's "type" extra sets the
 * request's message_type, the title, and which detail screen a tapped row opens. With no type, the
 * list asks for dynamic_comment rows and opens ClassQuanMsgInfoActivity. Refresh and load-more
 * both change the shared page counter and then call getData, whose response either replaces or
 * appends to the adapter's rows. In topic mode a right-hand title action calls clear, which
 * deletes topic messages on the server and reloads from page one.
 */
package com.norlero.education.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.norlero.education.R;
import com.norlero.education.adapter.ClassQuanMsgAdapter;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.dialog.InputDialog;
import com.norlero.education.entity.ClassQuanMsgEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.ui.news.CommentActivity;
import com.norlero.education.ui.news.MinusBottleListMsgInfoActivity;
import com.norlero.education.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.caltezo.widget.TitleBarLayout;
import com.caltezo.widget.loadDataLayout.LoadDataLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the adapter's load-more listener and the swipe layout's refresh listener, so both
 * gestures end up in the two callbacks below.
 */
public class ClassQuanMsgActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ClassQuanMsgAdapter mAdapter;
    /**
     * Backing list handed to the adapter at construction; later pages go through the adapter's
     * setNewData and addData calls, not through this field directly.
     */
    private ArrayList<ClassQuanMsgEntity.ListBean> mDataLists = new ArrayList<>();
    /**
     * One-based page number sent with each request; reset to 1 on refresh and clear, raised on
     * load-more, and stepped back when a later page fails.
     */
    private int page = 1;
    private InputDialog inputDialog;
    @BindView(R.id.loading_data_layout)
    LoadDataLayout mLoadDataLayout;
    /**
     * Message type from the intent; null means the dynamic-comment list, while
     * "minu_bottle_comment" and "topic_comment" pick other detail screens and titles.
     */
    private String type;

    /**
     * Read only in topic mode, to choose between the teacher and parent refresh events sent after
     * a successful load.
     */
    private boolean fromTeacherTab = false;

    @Override
    public void onSoftKeyboardClosed() {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_class_quan_msg;
    }

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        fromTeacherTab = intent.getBooleanExtra("fromTeacherTab", false);
        // Only topic mode shows the right-hand text action, and that action is what routes
        // actionRightClickEvent to clear.
        if (type != null && type.equals("topic_comment")) {
            setTitleTxt("话题消息");
            setActionBarStyle(TitleBarLayout.ActionType.LEFT_IMG_RIGHT_TXT);
            mTitleBar.setRightTextString("清空");
        } else {
            setTitleTxt("消息");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ClassQuanMsgAdapter(R.layout.item_classquan_msg, mDataLists, this, type);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each row opens a detail screen keyed by its relation_id: the dynamic detail with
                // an int "id" extra when type is null, the bottle detail for minu_bottle_comment,
                // and CommentActivity with a "topic_answer_id" extra for any other type.
                if (type == null) {
                    List<ClassQuanMsgEntity.ListBean> data = adapter.getData();
                    ClassQuanMsgEntity.ListBean listBean = data.get(position);
                    int relation_id = listBean.getRelation_id();
                    Intent intent = new Intent(mContext, ClassQuanMsgInfoActivity.class);
                    intent.putExtra("id", relation_id);
                    startNewAcitvity(intent);
                } else {
                    if (type.equals("minu_bottle_comment")) {
                        List<ClassQuanMsgEntity.ListBean> data = adapter.getData();
                        ClassQuanMsgEntity.ListBean listBean = data.get(position);
                        int relation_id = listBean.getRelation_id();
                        Intent intent = new Intent(mContext, MinusBottleListMsgInfoActivity.class);
                        intent.putExtra("id", relation_id);
                        startNewAcitvity(intent);
                    } else {
                        List<ClassQuanMsgEntity.ListBean> data = adapter.getData();
                        ClassQuanMsgEntity.ListBean listBean = data.get(position);
                        Intent intent = new Intent(mContext, CommentActivity.class);
                        // Concatenating with an empty string sends the id as a String extra,
                        // unlike the int extras in the other two branches.
                        intent.putExtra("topic_answer_id", "" + listBean.getRelation_id());
                        startNewAcitvity(intent);
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before fetching, so getData requests the next page number.
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success path replace the adapter's rows instead of appending.
        page = 1;
        getData();
    }


    @Override
    public void actionRightClickEvent() {
        clear();
    }

    private void getData() {
        // The loading dialog is closed in both the success and the error callback.
        showLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page);
        // The page size of 20 must match the full-page check in onSuccess, which treats exactly 20
        // rows as a sign that more may follow.
        httpParams.put("page_size", 20);
        if (type == null) {
            httpParams.put("message_type", "dynamic_comment");
        } else {
            httpParams.put("message_type", type);
        }
        HttpRequestUtil.get(mContext, "https://api.example/api/message/comment", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<ClassQuanMsgEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<ClassQuanMsgEntity>> response) {
                closeLoadingDialog();
                // A refresh event goes out on every successful response, before the body is
                // checked; topic mode picks teacher or parent by fromTeacherTab, all other types
                // send the news event.
                if (type != null && type.equals("topic_comment")) {

                    if (fromTeacherTab) {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.REFRESH_MSG_TEACHER_TRACK_POINT));
                    } else {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.REFRESH_MSG_PARENT_TRACK_POINT));
                    }
                } else {
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.REFRESH_NEWS_TRACK_POINT));
                }
                ResponseBean<ClassQuanMsgEntity> body = response.body();
                if (body != null) {
                    if (body.status == 1) {
                        ClassQuanMsgEntity data = body.data;
                        List<ClassQuanMsgEntity.ListBean> list = data.getList();
                        // Page 1 replaces the rows and sets the load layout's status (11 when rows
                        // came back, 12 when none did); later pages only append.
                        if (page == 1) {
                            if (list != null && list.size() > 0) {
                                mLoadDataLayout.setStatus(11);
                            } else {
                                mLoadDataLayout.setStatus(12);
                            }
                            mAdapter.setNewData(list);
                        } else {
                            mAdapter.addData(list);
                        }
                        if (list != null) {
                            // A full page keeps load-more open: 20 rows on page 2 lets page 3 be
                            // requested, while 7 rows or a null list ends paging.
                            if (list.size() == 20) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Response<ResponseBean<ClassQuanMsgEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                // The load layout goes to status 13 on any failed request, whatever the page.
                mLoadDataLayout.setStatus(13);
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
                // A failed later page is asked for again on retry
                if (page > 1) {
                    page--;
                }
                // Puts the load-more footer in its failed state and stops the refresh spinner, so
                // neither gesture is left waiting.
                mAdapter.loadMoreFail();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Always deletes topic_comment messages, whatever the current type; it is reachable only
     * through the title action that topic mode shows.
     */
    private void clear() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("message_type", "topic_comment");
        HttpRequestUtil.post(mContext, "https://api.example/api/message/delete", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>>() {
            @Override
            public void onSuccess(Response<ResponseBean<Void>> response) {
                ResponseBean<Void> body = response.body();
                if (body != null) {
                    ToastUtil.show(body.msg);
                    // The list reloads from page 1 after any response with a body, whatever its status.
                    page = 1;
                    getData();
                }
            }

            @Override
            public void onError(Response<ResponseBean<Void>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }
}
