/*
 * Shows the help-and-feedback screen. getData loads the help list from the server into
 * FeedBackAdapter, and tapping an entry opens HelpInfoActivity with that entry's help_id and
 * title. Below the list, a text box shows a live character counter. Submitting posts the text and
 * closes the screen on success. The changeclassname_change row reloads the help list.
 */
package com.norlero.education.ui.sys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.adapter.FeedBackAdapter;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.entity.HelpEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:帮助与反馈
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FeedBackAdapter mAdapter;

    /**
     * Empty list handed to the adapter at construction; each successful load later replaces the
     * adapter's data wholesale.
     */
    private ArrayList<HelpEntity.ListBean> mDataLists = new ArrayList<>();
    /**
     * Upper bound shown as the counter's denominator, and the length that initEditText trims input
     * to.
     */
    private static final int MAX_NUM = 1000;
    @BindView(R.id.changeclassname_t)
    TextView changeclassnameT;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.changeclassname_et)
    EditText changeclassnameEt;
    @BindView(R.id.changeclassname_change)
    LinearLayout changeclassnameChange;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("帮助与反馈");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new FeedBackAdapter(R.layout.item_feedback, mDataLists);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter rather than mDataLists, because setNewData swaps in the
                // server's list object.
                List<HelpEntity.ListBean> data = mAdapter.getData();
                HelpEntity.ListBean entity = data.get(position);
                Intent intent=new Intent(mContext, HelpInfoActivity.class);
                // These extra keys are the ones HelpInfoActivity reads, and help_id travels as an
                // int.
                intent.putExtra("help_id",entity.getHelp_id());
                intent.putExtra("title",entity.getTitle());
                startNewAcitvity(intent);
            }
        });
        changeclassnameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Only updates the counter and never trims; 12 typed characters show "12/1000".
                changeclassnameT.setText(text.length() + "/" + MAX_NUM);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getData();
    }


    private void getData() {
        HttpParams params = new HttpParams();
        HttpRequestUtil.get(mContext, "https://api.example/api/help", mContext.hashCode(), params, new JsonCallback<ResponseBean<HelpEntity>>() {

            @Override
            public void onSuccess(Response<ResponseBean<HelpEntity>> response) {
                ResponseBean<HelpEntity> body = response.body();
                // A null body or data leaves the current list as it is.
                if (body != null && body.data != null) {
                    HelpEntity helpEntity = body.data;
                    List<HelpEntity.ListBean> list = helpEntity.getList();
                    // Replaces rather than appends, so pressing reload does not duplicate entries.
                    mAdapter.setNewData(list);
                }
            }

            @Override
            public void onError(Response<ResponseBean<HelpEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                // The server's message is shown only when the error response carries a parsed
                // body.
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

    @OnClick(R.id.tv_submit)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                String content = changeclassnameEt.getText().toString();
                // Only an exactly empty string is rejected; whitespace-only text is still
                // submitted.
                if (content.equals("")) {
                    ToastUtil.show("请输入内容");
                    return;
                }
                onSubmit(content);
                break;
            default:
                break;
        }
    }

    private void onSubmit(String text) {
        // Both callbacks close this loading dialog before showing their toast.
        showWaitLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("content", text);
        HttpRequestUtil.post(mContext, "https://api.example/api/user/feedBack", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>>() {
            @Override
            public void onSuccess(Response<ResponseBean<Void>> response) {
                closeLoadingDialog();
                ToastUtil.show("提交成功");
                // The screen is closed only after the server accepts the feedback.
                finishCurrentAty(FeedBackActivity.this);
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

    @OnClick(R.id.changeclassname_change)
    public void onViewClicked() {
        getData();
    }

    /**
     * Its afterTextChanged cuts the text back to MAX_NUM and refreshes the counter. For example,
     * 1003 characters have characters 1000 to 1002 deleted, leaving 1000 and "1000/1000".
     */
    private void initEditText() {
        changeclassnameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > MAX_NUM) {
                    s.delete(MAX_NUM, s.length());
                }
                int size = s.length();
                changeclassnameT.setText(size + "/" + MAX_NUM);
            }
        });
    }

}
