// Stand-in for the (unserved) HTTP client library, written from the app's callers.
package com.zhouyou.http.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * 请求失败：服务器的错误信息，或网络、解析错误
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** 任意失败转成带可读信息的 ApiException */
    public static ApiException handle(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        String msg = e instanceof JsonParseException ? "数据解析错误" : e instanceof IOException ? "网络连接失败" : "请求失败";
        ApiException ex = new ApiException(-1, e.getMessage() == null ? msg : msg + "：" + e.getMessage());
        ex.initCause(e);
        return ex;
    }
}
