/*
 * Result of a code login: whether a password is set, the access and IM tokens, the user id and a
 * list of roles. Fields are plain. Ints read 0 when unset, so an absent is_set_pass falls into the
 * no-password case.
 */
package com.norlero.education.entity;

import java.util.List;

/**
 * 验证码登录的结果. is_set_pass 0 means the account has no password yet.
 */
public class IsRegisterEntity {
    private int is_set_pass;
    private String access_token;
    private int uid;
    private String im_token;
    /**
     * One entry per role, each giving just a group_id. The list may hold several entries or none.
     */
    private List<RoleBean> role;

    public int getIs_set_pass() {
        return is_set_pass;
    }

    public void setIs_set_pass(int is_set_pass) {
        this.is_set_pass = is_set_pass;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public List<RoleBean> getRole() {
        return role;
    }

    public void setRole(List<RoleBean> role) {
        this.role = role;
    }

    public static class RoleBean {
        private int group_id;

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }
    }
}
