/*
 * Opens the configured privacy policy address in the in-app web view. The address travels under
 * the same loadUrl extra key that the feedback and terms links use.
 */
package app.listeners;

import ai.weng.mahjongbroker.AboutActivity;
import ai.weng.mahjongbroker.webview.WebviewActivity;

import android.content.Intent;
import android.view.View;

import app.model.SettingsStore;

public final class AboutPrivacyClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("ai.weng.mahjongbroker.loadUrl", SettingsStore.INSTANCE.config.getPrivacyUrl());
        activity.startActivity(intent);
    }

    public AboutPrivacyClickListener(AboutActivity activity) {
        this.activity = activity;
    }
}
