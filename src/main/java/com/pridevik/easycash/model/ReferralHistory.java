/*
 * Titled referral list with a status; the constructor sets only the title, so status and history
 * stay null unless deserialization fills them.
 */
package com.pridevik.easycash.model;

import java.util.ArrayList;

public class ReferralHistory {

    private String title;

    private String status;

    private ArrayList<ReferralItem> items;

    public ReferralHistory(String title) {
        this.title = title;
    }

    public String getStatus() {
        return this.status;
    }

    public ArrayList<ReferralItem> getHistory() {
        return this.items;
    }
}
