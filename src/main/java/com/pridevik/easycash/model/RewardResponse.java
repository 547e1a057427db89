/*
 * Sent as the video-reward request carrying user id, coin total and access key; the reply's status
 * is read back, "true" meaning success.
 */
package com.pridevik.easycash.model;

public class RewardResponse {

    private String status;

    private String userId;

    private int coins;

    private String accessKey;

    public RewardResponse(String userId, int coins, String accessKey) {
        this.userId = userId;
        this.coins = coins;
        this.accessKey = accessKey;
    }

    public String getStatus() {
        return this.status;
    }
}
