package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Mobile Ads SDK's rewarded video ad, which no registry serves. There is no ad to
 * fetch: loading reports loaded at once, and showing plays the video through to its reward.
 */
public class c_2 {

    private d_2 listener;

    public void setRewardedVideoAdListener(d_2 listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.a();
    }

    public void a() {
        listener.b();
        listener.c();
        listener.f();
        listener.a(new b_2());
        listener.d();
    }
}
