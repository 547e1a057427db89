/*
 * Shows the saved coin count and wires four buttons: watching a rewarded video through
 * RewardAdListener, requesting a payout, and opening the history and about screens. A payout
 * request posts the saved user name, referral code and coins, plus the typed phone number, to the
 * API. It reports the outcome only by a toast and leaves the coin counts on screen and in
 * Preferences as they were. Every value sent is read from Preferences at the moment of the call,
 * so it reflects what sign-in or an earlier reward last saved.
 */
package com.pridevik.easycash.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.pridevik.easycash.R;
import com.pridevik.easycash.api.ApiService;
import com.pridevik.easycash.helpers.Preferences;
import com.pridevik.easycash.helpers.RewardAdListener;
import com.pridevik.easycash.model.UserInfo;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {

    private TextView coinsView;
    private EditText phone;

    /**
     * A new Retrofit client is built on each request, so a changed apiUrl preference takes effect
     * on the next press; the default URL applies only when nothing is saved under that key.
     */
    private void requestReward() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Preferences.getString("apiUrl", "https://api.example/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService apiInterface = retrofit.create(ApiService.class);
        // The last constructor argument is always 0 here; the phone number is taken as typed, so
        // an empty field is sent as an empty string.
        Call<UserInfo> call = apiInterface.requestReward(new UserInfo(Preferences.getString("userName", ""),
                phone.getText().toString(), Preferences.getString("referral_code", ""),
                Preferences.getInt("coins", 0), 0));
        // enqueue runs the call off the main thread and, on Android, delivers both callbacks on
        // the main thread, where toasts can be shown.
        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                // Retrofit leaves body() null when the server answers with a non-2xx status, so an
                // HTTP error lands here rather than in onFailure; for example a 500 shows the
                // error toast.
                if (response.body() != null) {
                    Toasty.success(MainActivity.this, "Your payout has been requested", Toast.LENGTH_LONG).show();
                } else {
                    Toasty.error(MainActivity.this, "Payout could not be requested", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // Reached when no usable HTTP answer arrives, such as a refused connection or a
                // reply that can't be converted.
                Toasty.error(MainActivity.this, "Network failure", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        coinsView = findViewById(R.id.coins);
        // The int is turned into a String first because setText(int) would look it up as a string
        // resource id.
        coinsView.setText(Preferences.getInt("coins", 0) + "");
        phone = findViewById(R.id.phone);
        findViewById(R.id.watch_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener is made on each press and is given the coins view, which it
                // updates after a reward; the user name is the one saved in Preferences at
                // sign-in.
                new RewardAdListener(MainActivity.this, Preferences.getString("userName", ""), coinsView)
                        .showAd(MobileAds.getRewardedVideoAdInstance(MainActivity.this));
            }
        });
        findViewById(R.id.request_payout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestReward();
            }
        });
        findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
            }
        });
        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
            }
        });
    }
}
