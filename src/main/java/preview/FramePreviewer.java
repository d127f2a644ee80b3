package preview;

import ai.weng.mahjongbroker.detection.customview.OverlayView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.detection.Recognition;

import java.util.List;

/**
 * Shows the last frame read, with the codes of the tiles read from it, on the overlay.
 * It draws only when its options enable it; a changed option takes a new previewer.
 */
public class FramePreviewer implements OverlayView.OverlayRenderer {

    public static class Options {
        public boolean enabled = true;
    }

    public final OverlayView overlay;
    public final Options options;
    public final Paint textPaint = new Paint();
    public Bitmap frame;
    public List<Recognition.Item> items;

    public FramePreviewer(OverlayView overlay, Options options) {
        this.overlay = overlay;
        this.options = options;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(32f);
        if (options.enabled) {
            overlay.overlays.add(this);
        }
        overlay.postInvalidate();
    }

    public void show(Bitmap frame, List<Recognition.Item> items) {
        this.frame = frame;
        this.items = items;
        overlay.postInvalidate();
    }

    @Override
    public void render(Canvas canvas) {
        // Nothing is drawn before the first frame.
        if (frame == null) {
            return;
        }
        canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        // The codes go left to right across the top, as the tiles lie.
        for (int i = 0; i < items.size(); i++) {
            canvas.drawText(items.get(i).output, i * canvas.getWidth() / items.size(), textPaint.getTextSize(), textPaint);
        }
    }

    public void close() {
        overlay.overlays.remove(this);
        overlay.postInvalidate();
    }
}
