/*
 * Builds the web page addresses the app opens, choosing a test or release base host from the
 * install channel or the debug flag. The first getInstance call stores the context and fills the
 * public static URL fields once. Later calls return the same instance and ignore their context.
 * Callers must substitute the {patientId} placeholders themselves.
 */
package com.evsaria.doctor.librarybundle.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

public class HtmlApi {
    private static HtmlApi mInstance;
    private static Context mContext;
    /**
     * 添加患者地址
     */
    public static String addPatientUrl;
    /**
     * 治疗方案(用药方案)html
     */
    public static String medicationPlanUrl;
    /**
     * 病例列表html
     */
    public static String caseListUrl;
    /**
     *问卷反馈
     */
    public static String feedbackUrl;

    /**
     * 修改患者患者信息
     */
    public static String updatePatientUrl;
    /**
     *用户协议
     */
    public static String userAgreementUrl;
    /**
     * 隐私协议
     */
    public static String privacyUrl;
    /**
     * 使用文档
     */
    public static String guideUrl;
    /**
     * Double-checked lazy singleton: only the first caller's context is kept, and initUrl runs
     * exactly once.
     */
    public static HtmlApi getInstance(Context context){
        if (mInstance == null) {
            synchronized (HtmlApi.class) {
                if (mInstance == null) {
                    mInstance = new HtmlApi(context);
                }
            }
        }
        return mInstance;
    }
    /**
     * The context must be stored before initUrl, because backUrl calls isTest, which reads
     * mContext.
     */
    private HtmlApi(Context context) {
        mContext = context;
        initUrl();
    }

    /**
     * Each URL is base plus a relative path. For example, a release base ending in "api/" loses
     * that segment, and "doctor/patient-info" is appended to the remaining host root.
     */
    private void initUrl(){
        addPatientUrl = backUrl()+"doctor/patient-info";
        medicationPlanUrl = backUrl()+"doctor/plan/{patientId}";
        caseListUrl = backUrl()+"doctor/case-list/{patientId}";
        feedbackUrl = backUrl()+"doctor/feedback/{patientId}";
        updatePatientUrl = backUrl()+"doctor/patient-info/{patientId}";
        userAgreementUrl = backUrl()+"static/doctor/agreement.html";
        privacyUrl = backUrl()+"static/doctor/privacy.html";
        guideUrl = backUrl()+"static/doctor/guide.html";
    }
    /**
     * Test base: the port segment ":8081/" in API_URLTest is swapped for ":9001/". Release base:
     * every "api/" is removed from API_URLRelease. A test value without ":8081/" is used
     * unchanged.
     */
    private static String backUrl() {
        return isTest() ? HttpApi.API_URLTest.replace(":8081/", ":9001/") : HttpApi.API_URLRelease.replace("api/", "");
    }
    /**
     * 判断是否是测试环境
     * <p>
     * ture 是 ,false 否
     */
    public static boolean isTest() {
        // Requires mContext to have been set by getInstance; the channel comes from the installed
        // package's channel info.
        final ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(mContext);
        // When channel info exists, only the exact channel "Dev" means test. Without it, the
        // debuggable build flag decides.
        return channelInfo != null ? channelInfo.getChannel().equals("Dev") : isAppDebug();
    }
    /**
     * 判断是否是debug 模式
     */
    private static boolean isAppDebug() {
        try {
            ApplicationInfo info = mContext.getApplicationContext().getPackageManager().getApplicationInfo(mContext.getApplicationContext().getPackageName(), 0);
            // The result is true only when FLAG_DEBUGGABLE is set in the application flags.
            return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, the build is treated as not debuggable, which selects the
        // release base.
        return false;
    }
}
