/*
 * Adapts XUpdate's HTTP service interface to the app's HttpManager for requests and to EasyHttp
 * for file downloads. GET and POST pass the response string or error straight to XUpdate's
 * Callback. A failed POST additionally delivers "-1" as a success body, which CustomUpdateParser
 * reads as no update. Downloads relay start, fractional progress, the saved File and errors to
 * XUpdate's DownloadCallback.
 */
package com.evsaria.doctor.librarybundle.update;

import android.util.Log;

import androidx.annotation.NonNull;

import com.evsaria.doctor.librarybundle.api.HttpManager;
import com.evsaria.doctor.librarybundle.utils.FileUtils;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.util.Map;

public class OKHttpUpdateHttpService implements IUpdateHttpService {

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, Object> params
            , final @NonNull Callback callBack) {
        HttpManager.get(url)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        callBack.onSuccess(s);
                    }


                });
    }


    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, Object> params
            , final @NonNull Callback callBack) {
        HttpParams httpParams = new HttpParams();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Every value is sent as its string form, so an integer 3 goes into the JSON body as
            // "3".
            httpParams.put(entry.getKey(), entry.getValue().toString());
        }
        HttpManager.post(url).upJson(httpParams).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
                // After reporting the error, "-1" is sent as a body so the parser still runs and
                // tells its listener there is no update.
                callBack.onSuccess("-1");
            }

            @Override
            public void onSuccess(String response) {
                callBack.onSuccess(response);
            }
        });
    }


    @Override
    public void download(@NonNull String url, @NonNull String path
            , @NonNull String fileName, final @NonNull DownloadCallback callback) {
        EasyHttp.downLoad(url)
                .savePath(path)
                .saveName(fileName)
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        Log.e("contentLength", contentLength + "");
                        // A length of -1 means the size is unknown, so no progress is reported;
                        // otherwise, for example, 512 of 2048 bytes gives 0.25.
                        if (contentLength != -1) {
                            callback.onProgress((float) bytesRead / contentLength, contentLength);
                        }
                    }

                    @Override
                    public void onComplete(String path) {
                        // EasyHttp reports the saved path as a string; FileUtils turns it into the
                        // File that XUpdate expects.
                        callback.onSuccess(FileUtils.getFileByPath(path));
                    }

                    @Override
                    public void onError(ApiException e) {
                        callback.onError(e);
                    }
                });
    }


    /**
     * Left empty, so no request is cancelled here.
     */
    @Override
    public void cancelDownload(@NonNull String url) {
    }
}
