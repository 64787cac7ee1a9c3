/*
 * Data holder for one agreement text string, set and read through plain accessors.
 */
package com.norlero.education.entity;

/**
 * 协议内容, HTML text.
 */
public class AgreementEntity {
    private String agreement;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }
}
