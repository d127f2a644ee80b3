/*
 * Finishes camera preview setup once the capture session is configured. It stores the session on
 * the fragment, sets continuous autofocus and auto-flash exposure on the fragment's request
 * builder, then builds the request and repeats it with the fragment's capture callback on its
 * background handler. A failed configuration shows a short "Failed" toast on the UI thread. All
 * state lives on the fragment, whose requestBuilder must exist before onConfigured runs.
 */
package app.detection.tasks;

import ai.weng.mahjongbroker.detection.CameraConnectionFragment;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;


public class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraConnectionFragment fragment;

    public CaptureSessionCallback(CameraConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfigureFailed(final CameraCaptureSession cameraCaptureSession) {
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity, so the toast is skipped.
        if (activity != null) {
            activity.runOnUiThread(new ToastRunnable(fragment, activity, "Failed"));
        }
    }

    @Override
    public void onConfigured(final CameraCaptureSession cameraCaptureSession) {
        // The camera was closed meanwhile, so the session is neither stored nor started.
        if(this.fragment.cameraDevice == null) {
            return;
        }

        // When the session is ready, we start displaying the preview.
        this.fragment.captureSession = cameraCaptureSession;

        try {
            // Auto focus should be continuous for camera preview.
            this.fragment.requestBuilder.set(
                    CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // Flash is automatically enabled when necessary.
            this.fragment.requestBuilder.set(
                    CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            // Finally, we start displaying the camera preview.
            this.fragment.request = this.fragment.requestBuilder.build();
            this.fragment.captureSession.setRepeatingRequest(this.fragment.request,
                    this.fragment.captureCallback, this.fragment.backgroundHandler);

        } catch (final CameraAccessException e) {
            // An access error is only logged, and the preview does not start.
            CameraConnectionFragment.LOGGER.error(e, "Exception!");
        }
    }
}
