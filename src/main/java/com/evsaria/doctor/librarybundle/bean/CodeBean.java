/*
 * Keeps the expiry duration as a String, so callers must parse it before using it as a number.
 */
package com.evsaria.doctor.librarybundle.bean;

import java.io.Serializable;

/**
 * 验证码
 */
public class CodeBean implements Serializable {
    private String expireTime; //有效时长（秒）

    public String getExpireTime() {
        return expireTime;
    }
}
