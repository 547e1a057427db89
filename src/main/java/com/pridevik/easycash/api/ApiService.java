/*
 * Declares the backend's Retrofit endpoints: six POST methods, each sending its model object as
 * the request body and returning a Call of the reply type. The paths are relative and are resolved
 * against the base URL that callers pass to Retrofit.Builder, which must end in a slash.
 */
package com.pridevik.easycash.api;

import com.pridevik.easycash.model.ReferralHistory;
import com.pridevik.easycash.model.RewardHistory;
import com.pridevik.easycash.model.UserStatus;
import com.pridevik.easycash.model.UserInfo;
import com.pridevik.easycash.model.RewardResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    @POST("signin.php")
    Call<UserStatus> signIn(@Body UserStatus userStatus);

    @POST("register.php")
    Call<UserStatus> register(@Body UserStatus userStatus);

    @POST("videoReward.php")
    Call<RewardResponse> videoReward(@Body RewardResponse rewardResponse);

    @POST("rewardRequest.php")
    Call<UserInfo> requestReward(@Body UserInfo userInfo);

    @POST("rewardHistory.php")
    Call<ReferralHistory> rewardHistory(@Body ReferralHistory referralHistory);

    @POST("redeemHistory.php")
    Call<RewardHistory> redeemHistory(@Body RewardHistory rewardHistory);
}
