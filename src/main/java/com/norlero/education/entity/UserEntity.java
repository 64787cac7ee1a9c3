/*
 * Plain bean for the signed-in user. Numeric ids and flags are ints, and tokens and profile text
 * are strings, each with a matching getter and setter and no checks or defaults beyond Java's 0
 * and null. Field and accessor names keep their underscores (getAccess_token, getSchool_name), so
 * any mapping by name sees exactly these keys. Renaming a field changes the key it is read or
 * written under.
 */
package com.norlero.education.entity;

/**
 * 登录用户信息. Also stored as JSON by SPUtils.setUserInfo.
 */
public class UserEntity {
    private int uid;
    /**
     * The setter stores any value, including null or empty, without checking it.
     */
    private String access_token;
    private String im_token;
    /**
     * Only 1 and 0 carry meaning. A new instance that was never filled reads 0, so it counts as
     * not set.
     */
    private int is_set_pass; //是否已设置密码：1、已设置；0、未设置
    /**
     * Raw int role value. This class does not say which numbers stand for which role.
     */
    private int app_group; //身份/角色
    /**
     * Class id as an int, which reads 0 when the source gave none.
     */
    private int app_classes; //班级id
    private String realname;
    private String username;
    private String avatar;
    private String email;
    private String mobile;
    private String school_name;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public int getIs_set_pass() {
        return is_set_pass;
    }

    public void setIs_set_pass(int is_set_pass) {
        this.is_set_pass = is_set_pass;
    }

    public int getApp_group() {
        return app_group;
    }

    public void setApp_group(int app_group) {
        this.app_group = app_group;
    }

    public int getApp_classes() {
        return app_classes;
    }

    public void setApp_classes(int app_classes) {
        this.app_classes = app_classes;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }
}
