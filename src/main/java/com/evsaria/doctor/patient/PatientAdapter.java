/*
 * Binds each UserBean in the patient list to layout_item_patient: name, sex and age joined by two
 * spaces, disease-stage and course labels, and the next review date after a fixed prefix.
 * LoadMoreModule gives the adapter the load-more support that PatientFragment turns on and off.
 */
package com.evsaria.doctor.patient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsaria.doctor.R;
import com.evsaria.doctor.librarybundle.bean.UserBean;
import com.evsaria.doctor.librarybundle.utils.SubsidiaryUtils;

/**
 * 患者列表适配器
 */
public class PatientAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> implements LoadMoreModule {
    public PatientAdapter() {
        super(R.layout.layout_item_patient);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserBean item) {
        holder.setText(R.id.tvName, item.getPatientName());
        // Two spaces separate the parts, e.g. sex "男" and age 45 show as "男  45".
        holder.setText(R.id.tvSexAndAge, item.getSexName() + "  " + item.getAge());
        holder.setText(R.id.tvDiseaseStagingShortName, item.getDiseaseStagingShortName());
        holder.setText(R.id.tvCourseOfTreatmentLabel, item.getCourseOfTreatmentLabel());
        // getDateStr turns a null or empty date into "", leaving only the prefix.
        holder.setText(R.id.tvNextReviewTime, "下次复查：" + SubsidiaryUtils.getDateStr(item.getNextReviewTime()));
    }
}
