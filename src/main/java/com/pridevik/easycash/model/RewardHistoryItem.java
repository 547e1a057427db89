/*
 * One reward record read by HistoryAdapter: dates are epoch seconds, amount is divided by 1000 for
 * display, and a paid date of 0 means unpaid.
 */
package com.pridevik.easycash.model;

public class RewardHistoryItem {

    private long requestedDate;

    private int amount;

    private String status;

    private long paidDate;

    public long getRequestedDate() {
        return this.requestedDate;
    }

    public int getAmount() {
        return this.amount;
    }

    public String getStatus() {
        return this.status;
    }

    public long getPaidDate() {
        return this.paidDate;
    }
}
