/*
 * Starts screens in three ways: by class, by a simple class name under the app's package, or by
 * opening CommWebActivity with a URL. All three funnel into start, which adds the bundle's extras
 * when one is given.
 */
package com.evsaria.doctor.librarybundle.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evsaria.doctor.librarybundle.web.CommWebActivity;

/**
 * Describe: 页面跳转
 */
public class JumpHelper {

    public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
        start(context, new Intent(context, cls), bundle);
    }

    /**
     * 按类名跳转应用包下的页面，如 "MainActivity"
     */
    public static void jumpClass(Context context, String simpleName, Bundle bundle) {
        Intent intent = new Intent();
        // The name is the package name plus a dot plus simpleName. If getPackageName() returns
        // com.evsaria.doctor, "MainActivity" targets com.evsaria.doctor.MainActivity, and a screen
        // in a subpackage needs that subpackage written into simpleName.
        intent.setClassName(context, context.getPackageName() + "." + simpleName);
        start(context, intent, bundle);
    }

    //打开网页
    public static void jumpCommWeb(Context context, String url) {
        Bundle bundle = new Bundle();
        // The address is stored under the key "url".
        bundle.putString("url", url);
        launchActivity(context, CommWebActivity.class, bundle);
    }

    private static void start(Context context, Intent intent, Bundle bundle) {
        // A null bundle simply starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
