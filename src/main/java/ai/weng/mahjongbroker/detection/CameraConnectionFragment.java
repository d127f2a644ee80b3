/*
 * Ties the camera's life to the fragment's resume and pause. onResume starts a background
 * HandlerThread and waits for the texture, openCamera opens a back camera on that thread,
 * stateCallback.onOpened builds the preview session, and onPause closes the session, the device
 * and the thread in that order. The camera opens by one of two paths: straight from onResume when
 * the texture already exists, or from onSurfaceTextureAvailable when it appears later. Frames are
 * not taken from capture results; onSurfaceTextureUpdated copies the drawn texture into the
 * activity's bitmap and posts a FrameCounterTask, so this fragment and DetectorActivity work
 * through each other's public fields.
 */
package ai.weng.mahjongbroker.detection;

import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.detection.customview.AutoFitTextureView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.detection.tasks.CaptureSessionCallback;
import app.detection.tasks.FrameCounterTask;
import app.detection.tasks.util.CameraLogger;

import java.util.Collections;

/**
 * The back camera's preview (camera2) in the texture view. Each preview frame is copied into the
 * activity's frameBitmap and handed on to it, unless it is paused or shows a picked picture.
 * DetectorActivity adds this fragment once the CAMERA permission is granted.
 */
public class CameraConnectionFragment extends Fragment implements TextureView.SurfaceTextureListener {

    /**
     * Shared by every instance; a camera access failure in openCamera or
     * createCameraPreviewSession goes here instead of being thrown, and the preview then stays
     * empty.
     */
    public static final CameraLogger LOGGER = new CameraLogger();

    /**
     * Set in onViewCreated, which the fragment lifecycle runs before onResume first reads it.
     */
    public AutoFitTextureView textureView;
    /**
     * A new thread is made in each onResume and quit in each onPause, so it is null while the
     * fragment is paused.
     */
    public HandlerThread backgroundThread;
    /** Camera callbacks run on the background thread. */
    public Handler backgroundHandler;
    /**
     * Set only by onOpened and cleared on disconnect, error or pause; createCameraPreviewSession
     * dereferences it, so it must be set before a session is built.
     */
    public CameraDevice cameraDevice;
    /**
     * onPause closes and clears it before the device, because a session belongs to its device.
     */
    public CameraCaptureSession captureSession;
    /**
     * Built from the preview template with the texture's surface as its only target.
     */
    public CaptureRequest.Builder requestBuilder;
    public CaptureRequest request;
    /** The preview's capture results are not needed: frames are taken from the texture. */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
    };

    /**
     * Its methods run on backgroundHandler, the handler passed with it to
     * CameraManager.openCamera.
     */
    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // The device must be stored first, because createCameraPreviewSession reads this field
            // rather than taking the camera as an argument.
            cameraDevice = camera;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // Closing frees the camera for other users; clearing the field keeps onPause from
            // closing it a second time.
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            // The error code is not inspected: every error closes the camera the same way, and
            // nothing reopens it until the next texture or resume.
            camera.close();
            cameraDevice = null;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_camera_connection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        textureView = view.findViewById(R.id.texture);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A quit HandlerThread cannot be restarted, so each resume makes a new one.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        // The handler is bound to the new thread's looper, so camera and session callbacks run off
        // the UI thread.
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // The camera opens once the texture can take its preview.
        textureView.setSurfaceTextureListener(this);
        // A texture that already exists, as when the screen comes back from a pause, does not fire
        // onSurfaceTextureAvailable again, so the camera is opened here.
        if (textureView.isAvailable()) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        // The session is closed before the device it was created on.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        // quitSafely lets messages already due run before the looper stops; the fields are cleared
        // so the next onResume builds fresh ones.
        backgroundThread.quitSafely();
        backgroundThread = null;
        backgroundHandler = null;
        // super.onPause runs last, after the camera resources are released.
        super.onPause();
    }

    /** Opens the first back-facing camera; its sensor orientation goes to the activity. */
    public void openCamera() {
        // requireActivity throws if the fragment is not attached.
        CameraManager manager = (CameraManager) requireActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            // Cameras are checked in the order the manager lists them; if none faces back, the
            // loop ends without opening any camera and without an error.
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                // Comparing through Integer.valueOf(...).equals avoids unboxing a null when
                // LENS_FACING is not reported.
                if (Integer.valueOf(CameraCharacteristics.LENS_FACING_BACK)
                        .equals(characteristics.get(CameraCharacteristics.LENS_FACING))) {
                    ((DetectorActivity) requireActivity()).sensorOrientation =
                            characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    // The result arrives asynchronously in stateCallback; this call needs the
                    // CAMERA permission, which the activity has before adding the fragment.
                    manager.openCamera(cameraId, stateCallback, backgroundHandler);
                    // Returning here keeps later back cameras from being opened too.
                    return;
                }
            }
        } catch (CameraAccessException e) {
            // Logged and not rethrown.
            LOGGER.error(e, "Exception!");
        }
    }

    /** A session with the texture's surface as the one target; CaptureSessionCallback starts it. */
    public void createCameraPreviewSession() {
        try {
            // getSurfaceTexture is non-null here because the camera is opened only after the
            // texture is available.
            Surface surface = new Surface(textureView.getSurfaceTexture());
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // The same surface is also the session's only output; a request whose target is not
            // among the session's outputs would be refused.
            requestBuilder.addTarget(surface);
            // Session creation is asynchronous; its callback runs on backgroundHandler.
            cameraDevice.createCaptureSession(Collections.singletonList(surface), new CaptureSessionCallback(this),
                    backgroundHandler);
        } catch (CameraAccessException e) {
            LOGGER.error(e, "Exception!");
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The texture's size is ignored; the preview is not sized to it.
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true lets the system release the SurfaceTexture once it is destroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        // TextureView listener callbacks run on the UI thread, the same thread that sets the
        // activity's flags.
        DetectorActivity activity = (DetectorActivity) requireActivity();
        if (!activity.paused && !activity.imagePicked) {
            // getBitmap scales the current texture into the given bitmap, so every frame arrives
            // at the activity's fixed 1000 x 562 size.
            textureView.getBitmap(activity.frameBitmap);
            // Posting queues FrameCounterTask on the UI thread behind the work already waiting
            // there.
            textureView.post(new FrameCounterTask(activity));
        }
    }
}
