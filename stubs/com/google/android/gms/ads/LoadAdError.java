// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which can't be had here: only the
// members the app calls.
package com.google.android.gms.ads;

/** Why an ad failed to load. */
public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
