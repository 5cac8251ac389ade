/*
 * Adapter for one single-choice filter group. selectPosition holds the chosen row, with -1 meaning
 * none. convert highlights only that row with shape_view_15 and #007FFF text, and every other row
 * gets shape_view_14 and #666666 text.
 */
package com.evsaria.doctor.librarybundle.view;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsaria.doctor.librarybundle.R;
import com.evsaria.doctor.librarybundle.bean.DictQueryBean;

/**
 * 公共的下拉框适配器
 */
public class SpinnerPopuwindowAdapter extends BaseQuickAdapter<DictQueryBean, BaseViewHolder> implements LoadMoreModule {
    private int selectPosition = -1;
    public SpinnerPopuwindowAdapter() {
        super(R.layout.layout_item_spinner_popuwindow);
    }

    @Override
    protected void convert(BaseViewHolder holder, DictQueryBean item) {
        holder.setText(R.id.tvTitle, item.getLabel());

        if (holder.getLayoutPosition() == selectPosition){
            holder.setBackgroundResource(R.id.tvTitle, R.drawable.shape_view_15);
            holder.setTextColor(R.id.tvTitle, Color.parseColor("#007FFF"));
        }else {
            holder.setBackgroundResource(R.id.tvTitle, R.drawable.shape_view_14);
            holder.setTextColor(R.id.tvTitle, Color.parseColor("#666666"));
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // All rows are rebound so the previously selected row loses its highlight as well as the
        // new row gaining it.
        notifyDataSetChanged();
    }
}
