package com.google.android.gms.ads.reward;

/** Stand-in for the Mobile Ads SDK's rewarded video listener, which no registry serves. */
public interface d_2 {

    /** The video has loaded. */
    void a();

    /** The video has opened. */
    void b();

    /** The video has started. */
    void c();

    /** The video has closed. */
    void d();

    /** The user has left the app. */
    void e();

    /** The video has played to its end. */
    void f();

    /** The user has earned the reward. */
    void a(b_2 reward);

    /** The video failed to load, with the error code. */
    void a(int errorCode);
}
