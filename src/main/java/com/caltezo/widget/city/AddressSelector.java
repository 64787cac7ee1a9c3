/*
 * A vertical layout of a 44 dp tab row, a one-pixel divider and a 300 dp list. One list, mDatas,
 * backs the ListView whatever tab is selected, and mCurrentIndex records the selected tab. The
 * data setters, the tab clicks and the item picks all share both fields. The three typed setters
 * replace the list and select tabs 0, 1 and 2, and each row and each picked name is the entity's
 * String.valueOf.
 */
package com.caltezo.widget.city;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择: a row of tabs (province, city, district...) over a list of the current tab's names.
 * Tapping a name writes it on the current tab, resets the later tabs and reports the tab and
 * position; the caller then hands the next level's list in, which selects that tab. Tapping a tab
 * selects it and reports it, so the caller can hand that level's list in again.
 */
public class AddressSelector extends LinearLayout {

    private static final int COLOR_NORMAL = 0xFF333333;
    /**
     * Only the selected tab gets this colour; list rows always use COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = 0xFFFF8A00;
    private static final String TAB_HINT = "请选择";

    private LinearLayout mTabLayout;
    private ListView mListView;
    private ItemAdapter mAdapter;
    private List<Tab> mTabs = new ArrayList<>();
    /**
     * An unbounded wildcard lets provinces, cities and districts share one field; nothing here
     * needs more than toString.
     */
    private List<?> mDatas = new ArrayList<>();
    /**
     * Item picks are written on the tab at this index.
     */
    private int mCurrentIndex = 0;
    private OnItemClickListener mOnItemClickListener;
    private OnTabSelectedListener mOnTabSelectedListener;

    public AddressSelector(Context context) {
        this(context, null);
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        // The divider is one raw pixel high and is not scaled by density.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        mListView = new ListView(context);
        mAdapter = new ItemAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemPicked(position);
            }
        });
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(300)));

        // Three tabs, matching the province, city and district setters.
        setTabAmount(3);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rebuilds the tab row with this many tabs, each showing the hint, the first one selected.
     */
    public void setTabAmount(int amount) {
        mTabLayout.removeAllViews();
        mTabs.clear();
        for (int i = 0; i < amount; i++) {
            // A tab's index is its position in the row, which selectTab and onTabClick compare
            // against mCurrentIndex.
            final Tab tab = new Tab(i, new TextView(getContext()));
            tab.textView.setText(TAB_HINT);
            tab.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.textView.setGravity(Gravity.CENTER);
            tab.textView.setSingleLine(true);
            tab.textView.setPadding(dp(12), 0, dp(12), 0);
            tab.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(tab);
                }
            });
            mTabLayout.addView(tab.textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mTabs.add(tab);
        }
        // Only the index and colours reset; mDatas keeps the previous rows until a setter is
        // called.
        selectTab(0);
    }

    public void setProvinceDatas(List<CityEntity> datas) {
        setDatas(0, datas);
    }

    public void setCityDatas(List<CityEntity.CitiesBean> datas) {
        setDatas(1, datas);
    }

    public void setDistrictDatas(List<CityEntity.CitiesBean.DistrictBean> datas) {
        setDatas(2, datas);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    /**
     * The list keeps the caller's list itself, so a list refilled in place shows on the next call.
     */
    private void setDatas(int tabIndex, List<?> datas) {
        // A null list shows no rows, as getCount returns 0 for it.
        mDatas = datas;
        mAdapter.notifyDataSetChanged();
        // Scrolls back to the top so the new level starts at its first entry.
        mListView.setSelection(0);
        // selectTab only colours the tabs and moves the index; it does not call the tab listener,
        // so handing data in cannot loop back into the caller.
        selectTab(tabIndex);
    }

    private void selectTab(int index) {
        mCurrentIndex = index;
        for (Tab tab : mTabs) {
            tab.textView.setTextColor(tab.index == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void onTabClick(Tab tab) {
        // Tapping the selected tab changes nothing here and only reports the reselection.
        if (tab.index == mCurrentIndex) {
            if (mOnTabSelectedListener != null) mOnTabSelectedListener.onTabReselected(this, tab);
            return;
        }
        // The list still shows the earlier level's names until the caller hands in the tapped
        // level's list.
        selectTab(tab.index);
        if (mOnTabSelectedListener != null) mOnTabSelectedListener.onTabSelected(this, tab);
    }

    private void onItemPicked(int position) {
        // The tab is read before the listener runs, since the listener may move to the next tab.
        int tabIndex = mCurrentIndex;
        mTabs.get(tabIndex).textView.setText(String.valueOf(mDatas.get(position)));
        // Example: with three tabs, a pick on tab 0 writes the name there and puts the hint back
        // on tabs 1 and 2.
        for (int i = tabIndex + 1; i < mTabs.size(); i++) {
            mTabs.get(i).textView.setText(TAB_HINT);
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.itemClick(this, tabIndex, position);
        }
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views come from this adapter, which only makes TextViews, so the cast
            // holds.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(getContext());
                tv.setTextColor(COLOR_NORMAL);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setPadding(dp(16), dp(12), dp(16), dp(12));
            }
            // The entities' toString() is their name.
            tv.setText(String.valueOf(mDatas.get(position)));
            return tv;
        }
    }

    public static class Tab {
        private int index;
        private TextView textView;

        Tab(int index, TextView textView) {
            this.index = index;
            this.textView = textView;
        }

        /**
         * Gives listeners the tab's level; the TextView stays reachable only inside
         * AddressSelector.
         */
        public int getIndex() {
            return index;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector addressSelector, Tab tab);

        void onTabReselected(AddressSelector addressSelector, Tab tab);
    }
}
