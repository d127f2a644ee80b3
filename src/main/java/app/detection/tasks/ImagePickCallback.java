/*
 * Handles the result of an image-picking activity. On RESULT_OK it decodes the chosen image and
 * draws it onto the activity's existing frameBitmap through a matrix for 1000×562 and the sensor
 * orientation. It then shows that bitmap in the preview and posts a FrameCounterTask to process it
 * as the next frame. Any other result code does nothing. Errors while decoding or drawing are
 * logged, and an opened descriptor is closed in every path.
 */
package app.detection.tasks;

import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.detection.DetectorActivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.detection.tasks.util.ImageTransforms;

public final class ImagePickCallback implements ActivityResultCallback {
    public final DetectorActivity activity;

    public ImagePickCallback(DetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        String tag = DetectorActivity.TAG;
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Set before decoding, so it stays true even when decoding below fails.
            activity.imagePicked = true;
            Uri data = result.getData().getData();
            ParcelFileDescriptor descriptor = null;
            try {
                descriptor = activity.getContentResolver().openFileDescriptor(data, "r");
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
                Matrix matrix = ImageTransforms.getTransformationMatrix(bitmap.getWidth(), bitmap.getHeight(), 1000,
                        562, activity.sensorOrientation, false);
                // Drawing into frameBitmap means the preview and frame processing share one
                // bitmap; the decoded bitmap is recycled right after.
                new Canvas(activity.frameBitmap).drawBitmap(bitmap, matrix, null);
                bitmap.recycle();
                ImageView view = activity.findViewById(R.id.preview);
                view.setImageBitmap(activity.frameBitmap);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setVisibility(View.VISIBLE);
                // A zero delay still defers processing until a later pass of the looper, after
                // this callback returns.
                new Handler().postDelayed(new FrameCounterTask(activity), 0L);
            } catch (Exception e) {
                Log.e(tag, "exception on handling bitmap: ", e);
                e.printStackTrace();
            } finally {
                if (descriptor != null) {
                    try {
                        descriptor.close();
                    } catch (Exception e) {
                        Log.e(tag, "exception on closing fd: ", e);
                    }
                }
            }
        }
    }

}
