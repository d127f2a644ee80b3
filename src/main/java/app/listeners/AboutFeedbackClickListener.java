/*
 * Sends feedback taps to the configured community page in the in-app web view, passing the address
 * in the loadUrl extra. When no address is configured, it shows a short toast instead.
 */
package app.listeners;

import ai.weng.mahjongbroker.AboutActivity;
import ai.weng.mahjongbroker.webview.WebviewActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.model.SettingsStore;

public final class AboutFeedbackClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        // TextUtils.isEmpty treats both null and an empty string as missing, so either one leads
        // to the toast branch.
        if (!TextUtils.isEmpty(SettingsStore.INSTANCE.config.getCommunityUrl())) {
            Intent intent = new Intent(activity, WebviewActivity.class);
            intent.putExtra("ai.weng.mahjongbroker.loadUrl", SettingsStore.INSTANCE.config.getCommunityUrl());
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "请微信联系反馈", Toast.LENGTH_SHORT).show();
        }
    }

    public AboutFeedbackClickListener(AboutActivity activity) {
        this.activity = activity;
    }
}
