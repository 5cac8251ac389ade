/*
 * Sets up process-wide services once when the application starts: the cache, page addresses and
 * device info get this context first, then the HTTP client, then update checking, push and the
 * pull-to-refresh display helper. The order matters because HtmlApi.getInstance(this) runs ahead
 * of the HtmlApi.isTest() check that picks the HTTP base URL.
 */
package com.evsaria.doctor;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.evsaria.doctor.librarybundle.api.HtmlApi;
import com.evsaria.doctor.librarybundle.api.HttpApi;
import com.evsaria.doctor.librarybundle.update.OKHttpUpdateHttpService;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.evsaria.doctor.librarybundle.utils.DeviceUtils;
import com.xuexiang.xupdate.XUpdate;
import com.zhouyou.http.EasyHttp;

import java.io.IOException;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 应用入口：缓存、页面地址、网络请求、版本更新、推送
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CacheUtils.getInstance(this);
        HtmlApi.getInstance(this);
        DeviceUtils.init(this);
        // 与页面地址同一环境：测试环境用测试地址，否则用正式地址
        EasyHttp.init(this);
        EasyHttp.getInstance()
                .setBaseUrl(HtmlApi.isTest() ? HttpApi.API_URLTest : HttpApi.API_URLRelease)
                .addInterceptor(new Interceptor() {
                    // Runs for every call made through EasyHttp. getTokenStr() is evaluated inside
                    // intercept, so each request carries the token cached at the time it is sent,
                    // not the one present at startup.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // 每个请求都带上缓存的登录token
                        return chain.proceed(chain.request().newBuilder()
                                .header("token", CacheUtils.getTokenStr()).build());
                    }
                });
        // XUpdate's version-check and download requests go through OKHttpUpdateHttpService, which
        // is set before init(this).
        XUpdate.get().setIUpdateHttpService(new OKHttpUpdateHttpService()).init(this);
        JPushInterface.init(this);
        PtrLocalDisplay.init(this);
    }
}
