/*
 * Click handler that logs an analytics event and opens the tile detector screen.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.detection.DetectorActivity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/** Launches DetectorActivity for its result. */
public final class CameraClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public CameraClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "click_camera");
        // Going through the activity's result launcher sends the detector's result to the callback
        // that launcher was registered with.
        activity.activityResultLauncher.launch(new Intent(activity, DetectorActivity.class));
    }
}
