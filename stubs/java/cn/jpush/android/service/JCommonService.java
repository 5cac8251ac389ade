// Stand-in for the JPush SDK (not served by any registry), written from the app's callers.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务（替身不连接推送服务器）
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
