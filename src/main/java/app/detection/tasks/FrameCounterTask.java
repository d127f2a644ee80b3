/*
 * Adds one to the activity's frameCount and hands the new value to processFrame, so a count of 4
 * processes frame 5.
 */
package app.detection.tasks;

import ai.weng.mahjongbroker.detection.DetectorActivity;

public class FrameCounterTask implements Runnable {

    public final DetectorActivity activity;

    public FrameCounterTask(DetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.processFrame(activity.frameCount += 1L);
    }
}
