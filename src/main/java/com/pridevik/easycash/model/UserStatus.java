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

    public String getLabel() {
        return this.label;
    }

    public String getCode() {
        return this.code;
    }

    public int getCount() {
        return this.count;
    }
}
