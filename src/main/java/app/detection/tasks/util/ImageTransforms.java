package app.detection.tasks.util;

import android.graphics.Matrix;

public final class ImageTransforms {

    /**
     * The matrix that turns a srcWidth x srcHeight picture by rotation degrees (a multiple of 90)
     * about its centre and scales it onto a dstWidth x dstHeight one. With keepAspect the picture
     * keeps its shape and fits inside; otherwise it is stretched to fill the target.
     */
    public static Matrix getTransformationMatrix(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                                 int rotation, boolean keepAspect) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-srcWidth / 2f, -srcHeight / 2f);
        matrix.postRotate(rotation);

        // A quarter turn swaps the picture's sides.
        boolean transpose = (Math.abs(rotation) + 90) % 180 == 0;
        float scaleX = dstWidth / (float) (transpose ? srcHeight : srcWidth);
        float scaleY = dstHeight / (float) (transpose ? srcWidth : srcHeight);
        if (keepAspect) {
            scaleX = scaleY = Math.min(scaleX, scaleY);
        }
        matrix.postScale(scaleX, scaleY);

        matrix.postTranslate(dstWidth / 2f, dstHeight / 2f);
        return matrix;
    }
}
