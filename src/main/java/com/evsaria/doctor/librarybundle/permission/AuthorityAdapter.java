/*
 * List adapter for the permission-explanation dialog; each row's tvTitle shows one permission
 * name.
 */
package com.evsaria.doctor.librarybundle.permission;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsaria.doctor.librarybundle.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 权限说明弹窗里的权限名称列表
 */
public class AuthorityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AuthorityAdapter(String[] authorities) {
        // Copies into a new ArrayList because Arrays.asList is fixed-size, and the adapter's list
        // may need to grow or shrink.
        super(R.layout.layout_item_authority, new ArrayList<>(Arrays.asList(authorities)));
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tvTitle, item);
    }
}
