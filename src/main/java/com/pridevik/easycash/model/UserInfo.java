/*
 * User record built from id, phone, code, coins and level; nothing here sets name or email, so
 * their getters return null unless deserialization fills them.
 */
package com.pridevik.easycash.model;

public class UserInfo {

    String id;

    String phone;

    String code;

    String name;

    String email;

    int level;

    int coins;

    public UserInfo(String id, String phone, String code, int coins, int level) {
        this.id = id;
        this.phone = phone;
        this.code = code;
        this.coins = coins;
        this.level = level;
    }

    public String getName() {
        return this.name;
    }

    public String getEmail() {
        return this.email;
    }
}
