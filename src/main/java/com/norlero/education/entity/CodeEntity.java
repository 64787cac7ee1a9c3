package com.norlero.education.entity;

/**
 * 发送验证码的结果. status 10001 means the number already belongs to an account.
 */
public class CodeEntity {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
