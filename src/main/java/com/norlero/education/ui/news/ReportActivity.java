/*
 * Shows a report form where the user picks a reason from a server-supplied list, types an
 * explanation and submits it. The "type" extra only matters for whether it is null: null selects
 * the topic flow, which reports a topic_id, and non-null selects the minus_bottle flow, which
 * reports a bottle_id. Each flow has its own endpoint for loading the reasons and its own endpoint
 * for submitting. The selected row index lives in mAdapter.pos, is written by the row click
 * listener and read at submit time. The form container stays hidden until a reason list has loaded
 * successfully.
 */
package com.norlero.education.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.adapter.ReportAdapter;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.entity.MinusBottleInfoEntity;
import com.norlero.education.entity.ReportEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ReportAdapter mAdapter;
    /**
     * The adapter starts with this empty list; after a successful fetch, setNewData hands it the
     * server list instead, so later reads go through mAdapter.getData().
     */
    private ArrayList<ReportEntity.ListBean> mDataLists = new ArrayList<>();
    @BindView(R.id.report_bg)
    ScrollView reportBg;
    @BindView(R.id.report_t)
    TextView reportT;
    @BindView(R.id.report_et)
    EditText reportEt;
    @BindView(R.id.report_ok)
    TextView reportOk;
    /**
     * Read once from the intent in initView and sent as-is; it may be null if the caller did not
     * supply it.
     */
    private String topic_id;
    private String bottle_id;
    /**
     * Only its nullness is used, both here and in onViewClicked; its value is never sent to the
     * server.
     */
    private String type;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_report;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("举报");
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        topic_id = intent.getStringExtra("topic_id");
        bottle_id = intent.getStringExtra("bottle_id");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ReportAdapter(R.layout.item_report, mDataLists);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers the tapped row for submit; the full refresh rebinds every row so each
                // can reflect the new pos.
                mAdapter.pos = position;
                mAdapter.notifyDataSetChanged();
            }
        });
        reportEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                int length = string.length();
                // Counts the raw untrimmed text, so typing "ab " shows "3/1000" while submit sends
                // "ab"; the counter only displays, it does not limit input.
                reportT.setText(length + "/" + 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Picks which reason list to load; the same null test in onViewClicked keeps the submit
        // endpoint matched to the list shown.
        if (type == null) {
            getData();
        } else {
            getType();
        }
    }

    @OnClick(R.id.report_ok)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.report_ok:
                // Must mirror the test in initView, or a reason type from one list would be posted
                // to the other flow's endpoint.
                if (type == null) {
                    upEvent();
                } else {
                    rePort();
                }
                break;
        }
    }

    // 新闻
    private void upEvent() {
        // pos is whatever row was last tapped; data.get(pos) relies on it being inside the current
        // list.
        int pos = mAdapter.pos;
        List<ReportEntity.ListBean> data = mAdapter.getData();
        // With no reasons loaded the click does nothing and shows no message.
        if (data != null && data.size() > 0) {
            ReportEntity.ListBean listBean = data.get(pos);
            // Trimmed text is sent even when empty; no minimum length is checked here.
            String comment = reportEt.getText().toString().trim();
            HttpParams params = new HttpParams();
            // The server receives the chosen reason's type code, not its position in the list.
            params.put("type", listBean.getType());
            params.put("content", comment);
            params.put("topic_id", topic_id);
            HttpRequestUtil.post(mContext, "https://bottle.example/api/topic/report", mContext.hashCode(), params, new JsonCallback<ResponseBean<Void>>() {
                @Override
                public void onSuccess(Response<ResponseBean<Void>> response) {
                    ResponseBean<Void> body = response.body();
                    if (body != null) {
                        ToastUtil.show(response.body().msg);
                        // Only status 1 closes the screen; any other status shows the server
                        // message and leaves the form open for another try.
                        if (body.status == 1) {
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Response<ResponseBean<Void>> response) {
                    super.onError(response);
                    // An error response without a body produces no toast, so the user sees
                    // nothing.
                    if (response.body() != null) {
                        ToastUtil.show(response.body().msg);
                    }
                }
            });
        }

    }

    //举报减一瓶小文接口
    private void rePort() {
        int pos = mAdapter.pos;
        List<ReportEntity.ListBean> data = mAdapter.getData();
        if (data != null && data.size() > 0) {
            // Same steps as upEvent, except it sends bottle_id and goes to the minus_bottle
            // endpoint; the MinusBottleInfoEntity payload is ignored.
            ReportEntity.ListBean listBean = data.get(pos);
            String comment = reportEt.getText().toString().trim();
            HttpParams params = new HttpParams();
            params.put("type", listBean.getType());
            params.put("content", comment);
            params.put("bottle_id", bottle_id);
            HttpRequestUtil.post(mContext, "https://bottle.example/api/minus_bottle/report", mContext.hashCode(), params, new JsonCallback<ResponseBean<MinusBottleInfoEntity>>() {
                @Override
                public void onSuccess(Response<ResponseBean<MinusBottleInfoEntity>> response) {
                    ResponseBean<MinusBottleInfoEntity> body = response.body();
                    if (body != null) {
                        ToastUtil.show(response.body().msg);
                        if (body.status == 1) {
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Response<ResponseBean<MinusBottleInfoEntity>> response) {
                    super.onError(response);
                    if (response.body() != null) {
                        ToastUtil.show(response.body().msg);
                    }
                }
            });
        }
    }

    //新闻
    private void getData() {
        // The dialog is closed in both onSuccess and onError, so it never outlives the request.
        showLoadingDialog();
        HttpParams params = new HttpParams();
        HttpRequestUtil.post(mContext, "https://bottle.example/api/topic/getReportType", mContext.hashCode(), params, new JsonCallback<ResponseBean<ReportEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<ReportEntity>> response) {
                closeLoadingDialog();
                ResponseBean<ReportEntity> body = response.body();
                // A non-1 status closes the dialog but leaves the form hidden, with no message
                // shown.
                if (body != null && body.status == 1) {
                    ReportEntity data = body.data;
                    // Assumes data is non-null whenever status is 1.
                    List<ReportEntity.ListBean> list = data.getList();
                    mAdapter.setNewData(list);
                    reportBg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<ResponseBean<ReportEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

    // 举报类型减一瓶小文
    private void getType() {
        showLoadingDialog();
        HttpParams params = new HttpParams();
        // Unlike getData this uses GET; the success and error handling is otherwise the same.
        HttpRequestUtil.get(mContext, "https://bottle.example/api/minus_bottle/getReportType", mContext.hashCode(), params, new JsonCallback<ResponseBean<ReportEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<ReportEntity>> response) {
                closeLoadingDialog();
                ResponseBean<ReportEntity> body = response.body();
                if (body != null && body.status == 1) {
                    ReportEntity data = body.data;
                    List<ReportEntity.ListBean> list = data.getList();
                    mAdapter.setNewData(list);
                    reportBg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<ResponseBean<ReportEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

}
