/*
 * Maps the server's resultCode and resultMessage onto the library's result contract: only 200
 * counts as success, reported as code 0, and anything else as -1.
 */
package com.evsaria.doctor.librarybundle.api;

import com.zhouyou.http.model.ApiResult;

/**
 * 自定义API
 */
public class CustomApiResult<T> extends ApiResult<T> {

    private int resultCode;
    private String resultMessage;

    @Override
    public int getCode() {
        return resultCode == 200 ? 0 : -1;
    }

    @Override
    public String getMsg() {
        return resultMessage;
    }

    @Override
    public boolean isOk() {
        return resultCode == 200;
    }
}
