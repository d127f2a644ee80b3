// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial), which can't be had
// here: only the members the app calls.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Hears whether an interstitial loaded. */
public abstract class InterstitialAdLoadCallback {

    public abstract void onAdLoaded(InterstitialAd ad);

    public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
