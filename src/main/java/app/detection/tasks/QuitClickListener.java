/*
 * Click listener that calls the activity's quit on every click, ignoring the clicked view.
 */
package app.detection.tasks;

import ai.weng.mahjongbroker.detection.DetectorActivity;

import android.view.View;

public final class QuitClickListener implements View.OnClickListener {
    public final DetectorActivity activity;

    @Override
    public final void onClick(View view) {
        activity.quit();
    }

    public QuitClickListener(DetectorActivity activity) {
        this.activity = activity;
    }
}
