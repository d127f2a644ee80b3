/*
 * Writes camera errors with their stack trace to the Android log under one fixed tag.
 */
package app.detection.tasks.util;

import android.util.Log;

/**
 * The camera screen's error log.
 */
public final class CameraLogger {

    public static final String TAG = "CameraLogger";

    public void error(Throwable t, String message) {
        Log.e(TAG, message, t);
    }
}
