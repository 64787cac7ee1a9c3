/*
 * Adapter over plain strings. The row layout given to the constructor must contain a TextView with
 * id item_minusbottlelist_msg_text, and convert writes each message into it.
 */
package com.norlero.education.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.norlero.education.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One text row per message.
 */
public class MinusBottleListMsgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MinusBottleListMsgAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_minusbottlelist_msg_text, item);
    }
}
