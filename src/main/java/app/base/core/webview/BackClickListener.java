package app.base.core.webview;

import ai.weng.mahjongbroker.webview.WebviewActivity;

import android.view.View;

/** Goes back in the page history, or leaves the screen when there is none. */
public final class BackClickListener implements View.OnClickListener {
    public final WebviewActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public BackClickListener(WebviewActivity activity) {
        this.activity = activity;
    }
}
