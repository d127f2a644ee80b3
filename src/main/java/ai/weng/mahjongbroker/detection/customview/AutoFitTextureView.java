/*
 * Sizes a TextureView to the largest box of a chosen width-to-height ratio that fits in the space
 * its parent offers. setAspectRatio stores the ratio and requests a new layout, and onMeasure then
 * shrinks one side to keep that ratio. While either ratio value is zero, the view takes the
 * offered size unchanged.
 */
package ai.weng.mahjongbroker.detection.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 */
public class AutoFitTextureView extends TextureView {

  public int ratioWidth = 0;
  public int ratioHeight = 0;

  public AutoFitTextureView(final Context context) {
    this(context, null);
  }

  public AutoFitTextureView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutoFitTextureView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

    /**
     * Zero passes the check and turns ratio fitting off in onMeasure; only negative values throw.
     */
    public void setAspectRatio(int width, int height) {
      if (width < 0 || height < 0)
        throw new IllegalArgumentException("Size cannot be negative.");

      ratioWidth = width;
      ratioHeight = height;
      requestLayout();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int targetWidth = MeasureSpec.getSize(widthMeasureSpec);
    int targetHeight = MeasureSpec.getSize(heightMeasureSpec);

    if (0 == ratioWidth || 0 == ratioHeight) {
      setMeasuredDimension(targetWidth, targetHeight);
    } else {
      // If the width needed for the full height is more than is offered, the width is kept and the
      // height is scaled down. For example, 1080x1920 offered with ratio 3:4 needs 1920*3/4 = 1440
      // > 1080, so the view becomes 1080x1440. Integer division truncates any remainder.
      if (targetWidth < targetHeight * ratioWidth / ratioHeight)
        setMeasuredDimension(targetWidth, targetWidth * ratioHeight / ratioWidth);
      else
        setMeasuredDimension(targetHeight * ratioWidth / ratioHeight, targetHeight);
    }
  }
}
