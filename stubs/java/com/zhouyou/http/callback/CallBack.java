// Stand-in for the (unserved) HTTP client library, written from the app's callers.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * 请求回调，都在主线程；T 决定数据的解析类型（String 即原始响应体）
 */
public abstract class CallBack<T> {

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
