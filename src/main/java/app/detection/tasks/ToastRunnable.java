/*
 * Shows the stored message as a short toast in the stored activity. CaptureSessionCallback posts
 * it through runOnUiThread so the toast is made on the UI thread.
 */
package app.detection.tasks;

import ai.weng.mahjongbroker.detection.CameraConnectionFragment;

import android.app.Activity;
import android.widget.Toast;

public class ToastRunnable implements Runnable {
    public final Activity activity;
    public final String message;

    public ToastRunnable(CameraConnectionFragment fragment, Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
