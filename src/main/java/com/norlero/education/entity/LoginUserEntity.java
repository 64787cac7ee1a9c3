package com.norlero.education.entity;

/**
 * 登录/注册/绑定账号的返回: the session the caller saves.
 */
public class LoginUserEntity {
    private String access_token;
    private int uid;

    public String getAccess_token() {
        return access_token;
    }

    public int getUid() {
        return uid;
    }
}
