/*
 * Click handler that closes the About screen by finishing its activity, which returns the user to
 * the previous screen in the back stack.
 */
package app.listeners;

import ai.weng.mahjongbroker.AboutActivity;

import android.view.View;

public final class AboutCloseClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public AboutCloseClickListener(AboutActivity activity) {
        this.activity = activity;
    }
}
