package com.norlero.education.entity;

/**
 * 登录/注册/绑定账号的返回: the logged-in user, saved by the caller as the session.
 */
public class LoginUserEntity extends UserEntity {
}
