// Stand-in for the (unserved) HTTP client library, written from the app's callers.
package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.Type;

/**
 * 信封类取自本类（匿名子类）的第一个类型参数，数据类型取自回调的类型参数
 */
public class CallBackProxy<T extends ApiResult<R>, R> {

    private final CallBack<R> callBack;

    public CallBackProxy(CallBack<R> callBack) {
        this.callBack = callBack;
    }

    public CallBack<R> getCallBack() {
        return callBack;
    }

    /** 同 CallClazzProxy.getType() */
    public Type getType() {
        return CallClazzProxy.envelope(getClass(), CallBackProxy.class, CallClazzProxy.typeArg(callBack.getClass(), CallBack.class));
    }
}
