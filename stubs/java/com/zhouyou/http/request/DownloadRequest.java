// Stand-in for the (unserved) HTTP client library, written from the app's callers.
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载到 savePath/saveName（目录不存在就建），每增长 1%（长度未知时每 64KB）报告一次进度
 */
public class DownloadRequest {

    private final String url;
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    public <T> Disposable execute(final DownloadProgressCallBack<T> callBack) {
        final File file = new File(savePath, saveName);
        return Observable.create(new ObservableOnSubscribe<long[]>() {
            @Override
            public void subscribe(ObservableEmitter<long[]> emitter) throws Exception {
                Request request = new Request.Builder().url(EasyHttp.resolve(url)).build();
                try (Response response = EasyHttp.getOkHttpClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new ApiException(response.code(), "HTTP " + response.code() + " " + response.message());
                    }
                    file.getParentFile().mkdirs();
                    ResponseBody body = response.body();
                    long length = body.contentLength(), read = 0, last = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            long step = length > 0 ? read * 100 / length : read >> 16;
                            if (step != last) {
                                last = step;
                                emitter.onNext(new long[]{read, length, 0});
                            }
                        }
                    }
                    emitter.onNext(new long[]{read, length, 1});
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                callBack.onStart();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<long[]>() {
            @Override
            public void onNext(long[] p) {
                callBack.update(p[0], p[1], p[2] == 1);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(ApiException.handle(e));
            }

            @Override
            public void onComplete() {
                callBack.onComplete(file.getPath());
            }
        });
    }
}
