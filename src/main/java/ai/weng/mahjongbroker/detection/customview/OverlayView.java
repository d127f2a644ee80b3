/*
 * View that paints nothing itself and instead passes its canvas to each OverlayRenderer in the
 * overlays list, in list order, so other code can draw on top of content by adding a renderer.
 * onMeasure applies the same ratio fit as AutoFitTextureView when both ratio fields are nonzero.
 */
package ai.weng.mahjongbroker.detection.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * A simple View providing a render callback to other classes.
 */
public class OverlayView extends View {
	public interface OverlayRenderer {
		void render(Canvas canvas);
	}

	public final List<OverlayRenderer> overlays = new LinkedList<OverlayRenderer>();
	public int ratioWidth = 0;
	public int ratioHeight = 0;

	public OverlayView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overrides View.draw without calling super and is synchronized on this view, so only the
	 * renderers paint.
	 */
	@Override
	public synchronized void draw(final Canvas canvas) {
		for (final OverlayRenderer overlay : overlays)
			overlay.render(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int targetWidth = MeasureSpec.getSize(widthMeasureSpec);
		int targetHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (0 == ratioWidth || 0 == ratioHeight) {
			setMeasuredDimension(targetWidth, targetHeight);
		} else {
			// For example, 1000x1000 offered with ratio 16:9 needs 1000*16/9 = 1777 > 1000, so the
			// height becomes 1000*9/16 = 562.
			if (targetWidth < targetHeight * ratioWidth / ratioHeight)
				setMeasuredDimension(targetWidth, targetWidth * ratioHeight / ratioWidth);
			else
				setMeasuredDimension(targetHeight * ratioWidth / ratioHeight, targetHeight);
		}
	}
}
