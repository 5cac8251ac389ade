// Stand-in for the JPush SDK (not served by any registry), written from the app's callers:
// it talks to no push server, it only keeps what it is given.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static Context sContext;
    private static String sAlias;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * 记下别名；alias 为 null 时清除
     */
    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static String getAlias(Context context) {
        return sAlias;
    }
}
