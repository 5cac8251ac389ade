// Stand-in for the (unserved) file download library, written from the app's callers.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET 下载：get().url(u).build().execute(callback)，构建和执行都在这一个类里；回调都在主线程
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String url;

    public static OkHttpUtils get() {
        return new OkHttpUtils();
    }

    public OkHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpUtils build() {
        return this;
    }

    public void execute(final FileCallBack callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request = new Request.Builder().url(url).build();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, 0);
            }
        });
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final File file = callback.saveFile(call, response, 0);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // okhttputils follows onResponse and onError with a call to onAfter;
                            // this stub's FileCallBack has no onAfter, so that call never happens.
                            callback.onResponse(file, 0);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
