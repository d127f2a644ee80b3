/*
 * Click handler that closes any open popup and then, when an interstitial ad object exists, shows
 * it on a schedule driven by a static tap counter shared through MainActivity.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;

import android.view.View;
import android.widget.PopupWindow;

import app.model.SettingsStore;

/** Dismisses the popup and shows an interstitial ad once every "ads frequency" clicks. */
public final class AdsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AdsClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        PopupWindow popupWindow = activity.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
            activity.popupWindow = null;
        }

        if (activity.interstitialAd != null) {
            // The positive check avoids a modulo by zero; with frequency 3 the ad shows at counts
            // 0, 3 and 6, so the very first tap shows it.
            if (SettingsStore.INSTANCE.config.getAdsFrequency() > 0
                    && MainActivity.tapCount % SettingsStore.INSTANCE.config.getAdsFrequency() == 0) {
                activity.interstitialAd.show(activity);
            }
            // The counter only advances while an ad object exists.
            MainActivity.tapCount++;
        }
    }
}
