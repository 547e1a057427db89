/*
 * Holds one referral entry as three strings with getters and no setters, so only reflection, as
 * Gson uses, can fill them.
 */
package com.pridevik.easycash.model;

public class ReferralItem {

    private String referredId;

    private String amount;

    private String status;

    public String getReferredId() {
        return this.referredId;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getStatus() {
        return this.status;
    }
}
