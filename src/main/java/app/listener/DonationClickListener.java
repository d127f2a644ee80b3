/*
 * Forwards a click to the donation view's saveImageCallback. The callback is read on each click,
 * so one set after construction is used.
 */
package app.listener;

import ai.weng.mahjongbroker.view.DonationView;

import android.view.View;

public final class DonationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        donationView.saveImageCallback.onClick(view);
    }

    public DonationClickListener(DonationView donationView) {
        this.donationView = donationView;
    }

    public final DonationView donationView;
}
