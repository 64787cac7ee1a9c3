/*
 * Minimal user record keyed by uid that carries only a display name and an avatar string. An
 * unfilled instance reads uid 0 and null strings.
 */
package com.norlero.education.entity;

/**
 * 按用户id查询的用户信息 (for the IM user cache).
 */
public class UserToIdEntity {
    private int uid;
    private String realname;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
