/*
 * Shows a fixed list of five message rows in a vertically scrolling list, with both
 * pull-to-refresh and load-more turned off, so nothing is fetched or reloaded on this screen.
 */
package com.norlero.education.ui.news;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.norlero.education.R;
import com.norlero.education.adapter.MinusBottleListMsgAdapter;
import com.norlero.education.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 减号瓶消息列表
 */
public class MinusBottleListMsgActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private ArrayList<String> mDataLists = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_minus_bottle_list_msg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("消息");
        // Five empty strings give the adapter five rows to draw, each bound to an empty string as
        // its item.
        for (int i = 0; i < 5; i++) {
            mDataLists.add("");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        MinusBottleListMsgAdapter mAdapter =
                new MinusBottleListMsgAdapter(R.layout.item_minusbottlelist_msg, mDataLists);
        recyclerView.setAdapter(mAdapter);
        // With refresh and load-more both off, the refresh layout never triggers a reload, so the
        // list stays at these five rows.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
    }
}
