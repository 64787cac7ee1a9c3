/*
 * Adapts a list of PopModel to RecyclerView rows from item_pop_list, and the CommonAdapter base
 * handles inflation and view holders.
 */
package com.norlero.education.widget.pop_list;

import android.content.Context;
import android.widget.TextView;

import com.norlero.education.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PopRvAdapter extends CommonAdapter<PopModel> {
    public PopRvAdapter(Context context, List<PopModel> datas) {
        super(context, R.layout.item_pop_list, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PopModel popModel, int position) {
        // Only the title is shown; the id stays on the model for the caller.
        TextView mTvTitle = holder.getView(R.id.tv_type);
        mTvTitle.setText(popModel.title);

    }
}
