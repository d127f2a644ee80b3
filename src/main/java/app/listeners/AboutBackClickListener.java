/*
 * Click handler that asks the About screen to save its QR code to the gallery; the donation popup
 * uses it as its save-image callback.
 */
package app.listeners;

import ai.weng.mahjongbroker.AboutActivity;

import android.view.View;

public final class AboutBackClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.saveQrCodeToGallery();
    }

    public AboutBackClickListener(AboutActivity activity) {
        this.activity = activity;
    }
}
