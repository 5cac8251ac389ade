// Stand-in for the (unserved) HTTP client library, written from the app's callers.
package com.zhouyou.http.model;

/**
 * 响应信封，子类按服务器字段给出 getCode/getMsg/isOk
 */
public abstract class ApiResult<T> {

    private T data;

    public T getData() {
        return data;
    }

    public abstract int getCode();

    public abstract String getMsg();

    public abstract boolean isOk();
}
