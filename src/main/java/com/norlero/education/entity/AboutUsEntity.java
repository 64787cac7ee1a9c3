/*
 * Data holder for one phone number string with a plain getter and setter.
 */
package com.norlero.education.entity;

/**
 * 关于我们
 */
public class AboutUsEntity {
    private String telephone; //客服电话

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
