package com.norlero.education.entity;

/**
 * 登录/注册/绑定账号的返回. Callers only check it for null.
 */
public class LoginUserEntity {
}
