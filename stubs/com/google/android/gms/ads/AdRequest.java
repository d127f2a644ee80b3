// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which can't be had here: only the
// members the app calls. It serves no real ads.
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
