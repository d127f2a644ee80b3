/*
 * Opens the donation popup from the About screen. It logs a click event, then builds a donation
 * view whose save-image action saves the QR code through AboutBackClickListener. Finally it shows
 * the view anchored to the stored view.
 */
package app.listeners;

import ai.weng.mahjongbroker.AboutActivity;
import ai.weng.mahjongbroker.view.DonationView;

import android.view.View;

import app.model.AppUtils;

import com.umeng.analytics.MobclickAgent;

public final class AboutDonateClickListener implements View.OnClickListener {
    public final AboutActivity activity;
    public final View anchorView;

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "click_donate");
        DonationView donationView = new DonationView(activity);
        donationView.setSaveImageCallback(new AboutBackClickListener(activity));
        // Both sides are 300 dp converted to pixels, so the popup keeps the same physical size at
        // any screen density.
        activity.showPopupWindow(anchorView, donationView, AppUtils.dpToPx(300.0F), AppUtils.dpToPx(300.0F));
    }

    public AboutDonateClickListener(AboutActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }
}
