/*
 * Toggles the activity's pause state on each click; AnalyzeResultCallback sets it as the scoring
 * panel's close listener.
 */
package app.detection.tasks;

import ai.weng.mahjongbroker.detection.DetectorActivity;

import android.view.View;

public final class PauseClickListener implements View.OnClickListener {
    public final DetectorActivity activity;

    @Override
    public final void onClick(View view) {
        activity.togglePause();
    }

    public PauseClickListener(DetectorActivity activity) {
        this.activity = activity;
    }
}
