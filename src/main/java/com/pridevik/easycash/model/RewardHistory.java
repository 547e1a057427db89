/*
 * Titled reward-record list with a status; only the title is set in code, so status and history
 * stay null unless deserialization fills them.
 */
package com.pridevik.easycash.model;

import java.util.ArrayList;

public class RewardHistory {

    private String title;

    private String status;

    private ArrayList<RewardHistoryItem> items;

    public RewardHistory(String title) {
        this.title = title;
    }

    public String getStatus() {
        return this.status;
    }

    public ArrayList<RewardHistoryItem> getHistory() {
        return this.items;
    }
}
