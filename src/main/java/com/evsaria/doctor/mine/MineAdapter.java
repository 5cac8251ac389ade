package com.evsaria.doctor.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsaria.doctor.R;
import com.evsaria.doctor.functionmodel.information.InformationActivity;
import com.evsaria.doctor.librarybundle.entity.CommTabEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class MineAdapter extends BaseQuickAdapter<CommTabEntity, BaseViewHolder> {
    public MineAdapter() {
        super(R.layout.layout_item_mine);
        setList(getListEntity());
    }

    @Override
    protected void convert(BaseViewHolder helper, CommTabEntity entity) {
        helper.setImageResource(R.id.ivIcon, entity.getIcon());
        helper.setText(R.id.tvTitle, entity.getTitle());
    }

    public List<CommTabEntity> getListEntity() {
        List<CommTabEntity> list = new ArrayList<>();

        CommTabEntity entity01 = new CommTabEntity(1001, "我的基本信息", R.mipmap.res_icon_01,
                true, "", InformationActivity.class);
        CommTabEntity entity02 = new CommTabEntity(1002, "联系客服", R.mipmap.res_icon_02,
                true, "", null);
        CommTabEntity entity03 = new CommTabEntity(1003, "使用指南", R.mipmap.res_icon_03,
                true, "", null);

        list.add(entity01);
        list.add(entity02);
        list.add(entity03);
        LinkedHashSet<CommTabEntity> h = new LinkedHashSet<CommTabEntity>(list);
        list = new ArrayList<>(h);
        return list;
    }

}
