// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which can't be had here: only the
// members the app calls.
package com.google.android.gms.ads;

/** Why an ad failed. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
