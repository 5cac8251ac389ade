/*
 * Builds POST requests with the same envelope handling as the GET variant. Each execute overload
 * reads responses as CustomApiResult and hands only the payload T to the observer or callback.
 */
package com.evsaria.doctor.librarybundle.api;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

/**
 * 描述：自定义POST请求
 */
public class CustomPostRequest extends PostRequest {

    public CustomPostRequest(String url) {
        super(url);
    }

    @Override
    public <T> Observable<T> execute(final Type type) {
        return super.execute(new CallClazzProxy<CustomApiResult<T>, T>(type) {
        });
    }

    @Override
    public <T> Observable<T> execute(final Class<T> type) {
        return super.execute(new CallClazzProxy<CustomApiResult<T>, T>(type) {
        });
    }

    @Override
    public <T> Disposable execute(CallBack<T> callBack) {
        // The callback is wrapped in a proxy typed with CustomApiResult and handed to the execute
        // overload that accepts that proxy, so the payload is unwrapped before the callback sees
        // it.
        return execute(new CallBackProxy<CustomApiResult<T>, T>(callBack) {
        });
    }

}
