/*
 * Holds the base addresses and the relative endpoint paths used with them. Release and test bases
 * end in "/" so paths can be appended directly. The test base can be replaced at startup through
 * the system property doctor.api.url. All fields are public, static and non-final, so any code can
 * reassign them. Paths containing {patientId} or {id} need that placeholder replaced before the
 * request is sent.
 */
package com.evsaria.doctor.librarybundle.api;

public class HttpApi {

    public static String API_URLRelease = "https://doctor-service.example/api/";//正式地址

    /**
     * Read once when the class loads; changing the property afterwards has no effect on this
     * field.
     */
    public static String API_URLTest = System.getProperty("doctor.api.url", "http://203.0.113.10:8081/");//测试地址（系统属性 doctor.api.url 可替换）

    public static String getUserInfo = "auth/userInfo";//获取用户信息

    public static String getToken = "auth/token";//获取token

    public static String getCode = "auth/code";//获取验证码

    public static String bindAxB = "auth/bindAxB";//绑定AxB中间号

    public static String getProlongToken = "auth/token/prolong";//刷新token

    public static String getDictQuery = "dict/query";//字典列表

    public static String achievement = "achievement";//成就列表

    public static String messageUnread = "msg/messageUnread";//是否有未读消息

    public static String queryMessageList = "msg/queryMessageList";//获取消息列表

    public static String getMedication = "app/patient/trend/medication/{patientId}";//获取患者用药趋势

    public static String getPhysical = "app/patient/trend/physical/{patientId}";//获取变化趋势

    public static String getSymptom = "app/patient/trend/symptom/{patientId}";//获取症状记录

    public static String getIntervene = "app/patient/intervene";//获取干预信息

    public static String getOpenMessage = "msg/openMessage/{id}";//打开患者对应消息

    public static String getPatientView = "app/patient/view";//查询PEF变化

    /**
     * The trailing "2/1" segments are fixed in the path, not filled in by callers.
     */
    public static String getVersion = "medication/getVersion/2/1";

    public static String getMessageContent = "msg/messageContent/{id}";  //获取消息详情

    public static String getPatientByid = "app/patient/query/byid"; //获取患者信息

    public static String getPatientList = "app/patient/page"; //获取患者列表

}
