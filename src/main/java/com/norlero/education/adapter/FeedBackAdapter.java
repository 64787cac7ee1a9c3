/*
 * Shows help entries as a numbered list of titles, one text view per row.
 */
package com.norlero.education.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.norlero.education.R;
import com.norlero.education.entity.HelpEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FeedBackAdapter extends BaseQuickAdapter<HelpEntity.ListBean, BaseViewHolder> {

    public FeedBackAdapter(@LayoutRes int layoutResId, @Nullable List<HelpEntity.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelpEntity.ListBean item) {
        // The number is the layout position plus one, so the entry at position 0 shows "1.Title",
        // with no space after the dot.
        int layoutPosition = helper.getLayoutPosition();
        helper.setText(R.id.item_feedback_text,(layoutPosition+1) + "."+ item.getTitle());
    }
}
