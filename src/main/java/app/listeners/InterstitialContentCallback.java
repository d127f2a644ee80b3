/*
 * Tracks a shown interstitial ad for the main activity. When the ad is dismissed, it clears the
 * activity's ad and starts loading a new one with a fresh InterstitialLoadCallback, which in turn
 * attaches a new one of these. When the ad fails to show, it only clears the ad, so no reload
 * follows.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialContentCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback loadCallback;

    public InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // 广告关闭，置空并重新加载
        loadCallback.activity.interstitialAd = null;
        try {
            InterstitialAd.load(loadCallback.activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialLoadCallback(loadCallback.activity));
        }catch (Exception e) {
            Log.e(MainActivity.TAG2, "initAdMob error", e);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // 广告显示失败，置空
        loadCallback.activity.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
