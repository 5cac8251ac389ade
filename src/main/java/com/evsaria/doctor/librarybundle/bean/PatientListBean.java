/*
 * Wraps one page of patients as a list of UserBean records.
 */
package com.evsaria.doctor.librarybundle.bean;

import java.util.List;

/**
 * 患者分页列表
 */
public class PatientListBean {
    private List<UserBean> list;

    public List<UserBean> getList() {
        return list;
    }
}
