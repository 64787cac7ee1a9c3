/*
 * Shows report reasons as a single-choice list: each row shows its content text, and the check
 * icon is on only when its layout position equals pos.
 */
package com.norlero.education.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.norlero.education.R;
import com.norlero.education.entity.ReportEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportEntity.ListBean, BaseViewHolder>{

    /**
     * Selected row index, defaulting to 0 so the first row starts checked; callers set it and must
     * refresh the rows for the icons to change.
     */
    public int pos;

    public ReportAdapter(@LayoutRes int layoutResId, @Nullable List<ReportEntity.ListBean> data) {

        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportEntity.ListBean item) {

        int layoutPosition = helper.getLayoutPosition();

        if (pos == layoutPosition){
            helper.setImageResource(R.id.report_t1, R.mipmap.ic_check_on);
        }else {
            helper.setImageResource(R.id.report_t1, R.mipmap.ic_check_off);
        }
        helper.setText(R.id.report_t2, item.getContent());

    }

}
