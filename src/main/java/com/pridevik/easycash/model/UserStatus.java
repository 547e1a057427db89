/*
 * Request carrying user id and access key, whose reply fields are read back: getStatus returns
 * label, getReferralCode returns code, getCoins returns count.
 */
package com.pridevik.easycash.model;

public class UserStatus {

    private String label;
    private String code;
    private int count;

    private String userId;
    private String accessKey;


    public UserStatus(String userId, String accessKey) {
        this.userId = userId;
        this.accessKey = accessKey;
    }

    public String getStatus() {
        return this.label;
    }

    public String getReferralCode() {
        return this.code;
    }

    public int getCoins() {
        return this.count;
    }
}
