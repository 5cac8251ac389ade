/*
 * Binds each message bean to one list row, and implements LoadMoreModule so the activity can get
 * getLoadMoreModule() for paging.
 */
package com.evsaria.doctor.functionmodel.messges;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.bean.MessageBean;
import com.evsaria.doctor.librarybundle.utils.SubsidiaryUtils;

/**
 * 消息适配器
 */
public class MessgesAdapter extends BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public MessgesAdapter() {
        super(R.layout.layout_item_messges);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageBean.ListBean item) {
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setText(R.id.tvContent, item.getContent());
        holder.setText(R.id.tvDate, SubsidiaryUtils.getDateLongStr(item.getCreateDate()));

        // The badge shows only when the status is exactly "UNREAD". equals is called on the
        // status, so each item needs a non-null status.
        holder.setVisible(R.id.tvHasNum,item.getMsgStatus().equals("UNREAD"));
    }
}
