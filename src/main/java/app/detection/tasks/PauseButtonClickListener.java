/*
 * Click listener that calls the activity's togglePause on every click and ignores the clicked
 * view.
 */
package app.detection.tasks;

import ai.weng.mahjongbroker.detection.DetectorActivity;

import android.view.View;

public final class PauseButtonClickListener implements View.OnClickListener {
    public final DetectorActivity activity;

    @Override
    public final void onClick(View view) {
        activity.togglePause();
    }

    public PauseButtonClickListener(DetectorActivity activity) {
        this.activity = activity;
    }
}
