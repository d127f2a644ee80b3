/*
 * Sends the user off to rate the app. It first tries a market details link built from the package
 * name, and falls back to a web page when no app can handle that link.
 */
package app.listeners;

import ai.weng.mahjongbroker.AboutActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class AboutRateClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        String packageName = activity.getPackageName();

        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://homepage.example?src=app"));
            activity.startActivity(webIntent);
        }

    }

    public AboutRateClickListener(AboutActivity activity) {
        this.activity = activity;
    }
}
