// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which can't be had here: only the
// members the app calls.
package com.google.android.gms.ads;

/** Hears what happens to a full-screen ad; every method does nothing unless overridden. */
public class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
