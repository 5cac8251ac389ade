package com.evsaria.doctor.librarybundle.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Describe: 设备/应用信息
 */
public class DeviceUtils {

    /**
     * Application context, set once by init (the Application calls it); FileUtils reads it too.
     */
    static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    //当前安装的版本名
    public static String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
