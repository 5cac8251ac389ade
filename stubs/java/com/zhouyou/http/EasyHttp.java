// Stand-in for the (unserved) HTTP client library, written from the app's callers.
package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.request.DownloadRequest;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 全局配置：基础地址和拦截器，所有请求共用一个 OkHttpClient（第一次请求时才创建）
 */
public class EasyHttp {

    private static EasyHttp instance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private String baseUrl;

    /** 重新开始一份配置 */
    public static void init(Application app) {
        instance = new EasyHttp();
    }

    public static synchronized EasyHttp getInstance() {
        if (instance == null) {
            instance = new EasyHttp();
        }
        return instance;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public EasyHttp addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        client = null;
        return this;
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        EasyHttp http = getInstance();
        if (http.client == null) {
            http.client = http.builder.build();
        }
        return http.client;
    }

    /** 完整的 http(s) 地址原样使用，其余按基础地址解析 */
    public static HttpUrl resolve(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        return absolute != null ? absolute : HttpUrl.get(getInstance().baseUrl).resolve(url);
    }
}
