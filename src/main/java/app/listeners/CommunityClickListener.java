/*
 * Opens the configured community page in the in-app web view from the main screen, logging a click
 * event first. When no address is configured, the tap does nothing.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.webview.WebviewActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.model.SettingsStore;

import com.umeng.analytics.MobclickAgent;

public final class CommunityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // Null and empty addresses both count as missing, so in either case neither the event nor
        // the page is sent.
        if (!TextUtils.isEmpty(SettingsStore.INSTANCE.config.getCommunityUrl())) {
            MobclickAgent.onEvent(activity, "click_community");
            Intent intent = new Intent(activity, WebviewActivity.class);
            intent.putExtra("ai.weng.mahjongbroker.loadUrl", SettingsStore.INSTANCE.config.getCommunityUrl());
            activity.startActivity(intent);
        }
    }

    public CommunityClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
