/*
 * Builds GET requests whose execute overloads each wrap the caller's target type or callback in a
 * proxy typed with CustomApiResult. The response is then read through that envelope, and only the
 * unwrapped T reaches the caller.
 */
package com.evsaria.doctor.librarybundle.api;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

/**
 * 自定义GET请求
 */
@SuppressWarnings("unused")
public class CustomGetRequest extends GetRequest {

    public CustomGetRequest(String url) {
        super(url);
    }

    @Override
    public <T> Observable<T> execute(final Type type) {
        return super.execute(new CallClazzProxy<CustomApiResult<T>, T>(type) {
        });
    }

    @Override
    public <T> Observable<T> execute(final Class<T> type) {
        // The Class overload is wrapped the same way as the Type overload, so both yield the
        // unwrapped payload rather than the envelope.
        return super.execute(new CallClazzProxy<CustomApiResult<T>, T>(type) {
        });
    }

    @Override
    public <T> Disposable execute(CallBack<T> callBack) {
        // Wrapping the callback means it receives T taken out of CustomApiResult, not the raw
        // envelope.
        return super.execute(new CallBackProxy<CustomApiResult<T>, T>(callBack) {
        });
    }

}
