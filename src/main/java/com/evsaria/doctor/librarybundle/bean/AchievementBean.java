/*
 * Read-only holder for three achievement figures, all kept as strings and exposed by getters only.
 */
package com.evsaria.doctor.librarybundle.bean;

import java.io.Serializable;

/**
 * 我的成就
 */
public class AchievementBean implements Serializable {
    private String joinDays;   //加入天数
    private String patientNum; //患者数
    private String overstep;   //超越同行

    public String getJoinDays() {
        return joinDays;
    }

    public String getPatientNum() {
        return patientNum;
    }

    public String getOverstep() {
        return overstep;
    }
}
