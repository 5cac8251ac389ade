/*
 * Carries a single token string, read through getToken().
 */
package com.evsaria.doctor.librarybundle.bean;

import java.io.Serializable;

/**
 * 登录令牌
 */
public class TokenBean implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
