// Stand-in for the (unserved) HTTP client library, written from the app's callers.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpParams;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求：网络在 io 线程，回调在主线程；子类（应用的 Custom*Request）用自己的信封类实现三个 execute
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    static final Gson GSON = new Gson();

    protected final String url;
    protected final HttpParams params = new HttpParams();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.putAll(params);
        return (R) this;
    }

    protected abstract Request request(HttpUrl url);

    public abstract <T> Observable<T> execute(Type type);

    public abstract <T> Observable<T> execute(Class<T> clazz);

    public abstract <T> Disposable execute(CallBack<T> callBack);

    /** data 为 null 时只结束不发射 */
    public <T> Observable<T> execute(CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        return call(proxy.getType()).flatMap(new Function<Object[], ObservableSource<T>>() {
            @SuppressWarnings("unchecked")
            @Override
            public ObservableSource<T> apply(Object[] result) {
                return result[0] == null ? Observable.<T>empty() : Observable.just((T) result[0]);
            }
        });
    }

    public <T> Disposable execute(CallBackProxy<? extends ApiResult<T>, T> proxy) {
        final CallBack<T> callBack = proxy.getCallBack();
        return call(proxy.getType()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                callBack.onStart();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Object[]>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object[] result) {
                callBack.onSuccess((T) result[0]);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(ApiException.handle(e));
            }

            @Override
            public void onComplete() {
                callBack.onCompleted();
            }
        });
    }

    /** 发射 { data }：type 为 String 时是原始响应体，否则是解析出的信封 isOk() 时的数据，不 ok 给出 ApiException(getCode(), getMsg()) */
    private Observable<Object[]> call(final Type type) {
        return Observable.fromCallable(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                try (Response response = EasyHttp.getOkHttpClient().newCall(request(EasyHttp.resolve(url))).execute()) {
                    if (!response.isSuccessful()) {
                        throw new ApiException(response.code(), "HTTP " + response.code() + " " + response.message());
                    }
                    String body = response.body().string();
                    if (type == String.class) {
                        return new Object[]{body};
                    }
                    ApiResult<?> result = GSON.fromJson(body, type);
                    if (result == null) {
                        throw new JsonParseException("空响应");
                    }
                    if (!result.isOk()) {
                        throw new ApiException(result.getCode(), result.getMsg());
                    }
                    return new Object[]{result.getData()};
                } catch (Exception e) {
                    throw ApiException.handle(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
