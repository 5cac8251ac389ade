/*
 * Binds dictionary entries into rows of layout_item_spinner and writes each entry's label into
 * tvTitle. The LoadMoreModule marker lets the adapter library attach load-more paging.
 */
package com.evsaria.doctor.librarybundle.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsaria.doctor.librarybundle.R;
import com.evsaria.doctor.librarybundle.bean.DictQueryBean;

/**
 * 公共的下拉框适配器
 */
public class SpinnerPopAdapter extends BaseQuickAdapter<DictQueryBean, BaseViewHolder> implements LoadMoreModule {

    public SpinnerPopAdapter() {
        super(R.layout.layout_item_spinner);
    }

    @Override
    protected void convert(BaseViewHolder holder, DictQueryBean item) {
        holder.setText(R.id.tvTitle, item.getLabel());
    }
}
