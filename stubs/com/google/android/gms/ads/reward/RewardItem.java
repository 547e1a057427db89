package com.google.android.gms.ads.reward;

/** Stand-in for the Mobile Ads SDK's reward item, which no registry serves. */
public class RewardItem {
}
