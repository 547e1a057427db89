/*
 * Drives one rewarded-video round and credits coins for it: showAd opens a blocking progress
 * dialog, registers this listener and starts loading, and the ad SDK then calls back here, most
 * callbacks closing the dialog. On a reward, three coins are added to the stored total, shown at
 * once, and the new total is posted to the rewards API with the user id and stored access key;
 * only a reply with status "true" saves it. showAd must run before any callback, since the dialog
 * and ad are set there.
 */
package com.pridevik.easycash.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.pridevik.easycash.api.ApiService;
import com.pridevik.easycash.model.RewardResponse;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RewardAdListener implements RewardedVideoAdListener {

    private ProgressDialog progressDialog;
    private RewardedVideoAd rewardedAd;
    /**
     * Set once a reward arrives and never cleared here, so later closes through this instance show
     * no error toast.
     */
    private Boolean rewarded = false;
    /**
     * Lets onRewardedVideoAdLoaded show only the load requested by showAd.
     */
    private Boolean adShowing = false;
    private TextView coinsView;
    private Context context;
    private String userId;
    private int coins;

    public RewardAdListener (Context context, String userId, TextView textView) {
        this.context = context;
        this.userId = userId;
        this.coinsView = textView;
    }

    public void showAd(RewardedVideoAd rewardedAd) {
        this.rewardedAd = rewardedAd;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading video...");
        // Not cancelable, so the user waits until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        adShowing = true;
        rewardedAd.setRewardedVideoAdListener(this);
        rewardedAd.loadAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (adShowing) {
            rewardedAd.show();
            // Cleared after showing so a later load does not open the video again.
            adShowing = false;
        }
        progressDialog.dismiss();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        if(!rewarded) {
            Toasty.error(context, "You have not watched the video completely", Toast.LENGTH_SHORT).show();
        }
        progressDialog.dismiss();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        progressDialog.dismiss();
    }

    @Override
    public void onRewardedVideoCompleted() {
        progressDialog.dismiss();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // E.g. a stored 10 becomes 13; the view shows 13 before the server replies.
        coins = Preferences.getInt("coins", 0)+3;
        coinsView.setText(coins+"");
        progressDialog.dismiss();
        rewarded = true;
        Retrofit retrofit  = new Retrofit.Builder()
                .baseUrl(Preferences.getString("rewardsUrl", "https://rewards.example/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService api = retrofit.create(ApiService.class);
        // Sends the new total, not the increment of 3.
        Call<RewardResponse> call = api.videoReward(new RewardResponse(userId,coins,
                Preferences.getString("accessKey", "")));
        call.enqueue(new Callback<RewardResponse>() {
            @Override
            public void onResponse(Call<RewardResponse> call, Response<RewardResponse> response) {
                assert response.body() != null;
                // The body is null when the server answers with an error status
                if (response.body() != null && response.body().getStatus().equals("true")) {
                    Toasty.success(context, "You have Received 3 coins", Toast.LENGTH_SHORT).show();
                    // Saves the coins field as it is when the reply arrives.
                    Preferences.saveInt("coins", coins);

                }
                else {
                    Toasty.error(context, "Something is not working", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RewardResponse> call, Throwable throwable) {
                // The stored total stays unchanged on network failure, though the view already
                // shows the new value.
                Toasty.error(context, "Network failure", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        progressDialog.dismiss();
        // Code 3 gets the no-ads message; every other code gets the generic one.
        if (errorCode == 3) {
            Toasty.info(context, "Sorry, No ads are available at the moment, Please try again later", Toast.LENGTH_SHORT).show();
        }
        else {
            Toasty.info(context, "Ads could not be loaded, Please try again later", Toast.LENGTH_SHORT).show();
        }


    }
}
