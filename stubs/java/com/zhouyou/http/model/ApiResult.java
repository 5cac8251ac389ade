// Stand-in for the (unserved) HTTP client library com.zhouyou.http, written from the app's callers.
package com.zhouyou.http.model;

/**
 * 响应信封，子类按服务器字段重写 getCode/getMsg/isOk
 */
public class ApiResult<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isOk() {
        return code == 0;
    }
}
