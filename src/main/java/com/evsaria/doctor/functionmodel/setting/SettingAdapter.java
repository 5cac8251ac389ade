/*
 * Supplies the fixed three-row list for the settings screen and binds each row's icon, title and
 * subtitle. The constructor gives the row layout and fills the list at once, so the adapter has
 * data when SettingActivity sets it on the RecyclerView.
 */
package com.evsaria.doctor.functionmodel.setting;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.entity.CommTabEntity;
import com.evsaria.doctor.librarybundle.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<CommTabEntity, BaseViewHolder> {

    public SettingAdapter() {
        super(R.layout.layout_item_setting);
        setList(getListEntity());
    }

    @Override
    protected void convert(BaseViewHolder helper, CommTabEntity item) {
        // The subtitle is empty for the first two rows and shows the app version name for the
        // update row.
        helper.setImageResource(R.id.ivIcon, item.getIcon());
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvSub, item.getSub());
    }

    public List<CommTabEntity> getListEntity() {
        List<CommTabEntity> commTabEntity = new ArrayList<>();
        // Codes 1001, 1002 and 1003 are what SettingActivity switches on, so a change here must be
        // matched there.
        CommTabEntity mCommTabEntity1 = new CommTabEntity(1001, "用户协议", R.mipmap.res_icon_s_01, true, "", null);
        CommTabEntity mCommTabEntity2 = new CommTabEntity(1002, "隐私政策", R.mipmap.res_icon_s_02, true, "", null);
        CommTabEntity mCommTabEntity3 = new CommTabEntity(1003, "检查新版本", R.mipmap.res_icon_s_03, true, DeviceUtils.getVersionName(), null);
        commTabEntity.add(mCommTabEntity1);
        commTabEntity.add(mCommTabEntity2);
        commTabEntity.add(mCommTabEntity3);
        // The LinkedHashSet drops entries that CommTabEntity's equals and hashCode treat as
        // duplicates, while keeping first-seen order.
        LinkedHashSet h = new LinkedHashSet(commTabEntity);
        List<CommTabEntity> newList = new ArrayList<>(h);
        return newList;
    }
}
