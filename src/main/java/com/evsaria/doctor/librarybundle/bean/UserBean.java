/*
 * Getter-only Serializable record in which doctor fields and patient fields share one class. The
 * same type therefore serves both the doctor's own profile and a patient's detail, and it can be
 * placed in an Intent or Bundle as Serializable.
 */
package com.evsaria.doctor.librarybundle.bean;

import java.io.Serializable;

/**
 * 用户信息（医生本人，也用于患者详情）
 */
public class UserBean implements Serializable {
    private String id;
    private String doctorName; //医生姓名
    private String doctorPhone;
    private String position; //职称
    private String hospital;
    private String department; //科室
    private String customerPhone; //客服电话
    /**
     * The only int field among the user attributes; callers compare it numerically rather than as
     * text.
     */
    private int certificatesStatus; //认证状态 0未认证
    private String patientName; //患者姓名
    private String patientPhone;
    /**
     * The raw dictionary value sits here, while sexName is a separate field and is not computed
     * from it in this class.
     */
    private String sex; //性别（字典值）
    private String sexName;
    /**
     * Held as a String, so numeric use needs parsing and fails on non-numeric text.
     */
    private String age;
    private String diseaseStaging; //病情分期
    /**
     * Supplied separately from diseaseStaging; this class never derives one from the other.
     */
    private String diseaseStagingShortName;
    private String courseOfTreatment; //病程
    /**
     * Likewise filled independently of courseOfTreatment.
     */
    private String courseOfTreatmentLabel;
    /**
     * Eight digits with no separators, so parsing needs exactly the yyyyMMdd pattern; any other
     * shape fails to parse.
     */
    private String nextReviewTime; //下次复查 yyyyMMdd
    private String dischargeSummary; //出院小结
    private String note; //备注

    public String getId() {
        return id;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public String getPosition() {
        return position;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public int getCertificatesStatus() {
        return certificatesStatus;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public String getSex() {
        return sex;
    }

    public String getSexName() {
        return sexName;
    }

    public String getAge() {
        return age;
    }

    public String getDiseaseStaging() {
        return diseaseStaging;
    }

    public String getDiseaseStagingShortName() {
        return diseaseStagingShortName;
    }

    public String getCourseOfTreatment() {
        return courseOfTreatment;
    }

    public String getCourseOfTreatmentLabel() {
        return courseOfTreatmentLabel;
    }

    public String getNextReviewTime() {
        return nextReviewTime;
    }

    public String getDischargeSummary() {
        return dischargeSummary;
    }

    public String getNote() {
        return note;
    }
}
