/*
 * Shows recognition results as one text line per item, "output: prob", over a solid background
 * fill. setResults stores the list and calls postInvalidate, which may be called from any thread,
 * and onDraw then repaints the lines.
 */
package ai.weng.mahjongbroker.detection.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.detection.Recognition;

import java.util.List;

public class RecognitionScoreView extends View {
    public final float textSizePx;
    public final Paint fgPaint;
    public final Paint bgPaint;

    public List<Recognition.Item> results;

    public RecognitionScoreView(final Context context, final AttributeSet set) {
        super(context, set);

        // 14dp converted to pixels for the current screen density, e.g. 28px at density 2.
        textSizePx =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 14f, getResources().getDisplayMetrics());

        fgPaint = new Paint();
        fgPaint.setTextSize(textSizePx);

        bgPaint = new Paint();
        // ARGB value, so the top byte 0xcc makes the fill partly transparent.
        bgPaint.setColor(0xcc4285f4);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Each line steps down 1.5 text heights, so with 28px text the baselines fall at 42, 84,
        // 126 and so on. A null list draws only the background.
        int y = (int) (fgPaint.getTextSize() * 1.5f);

        canvas.drawPaint(bgPaint);

        if (results != null) {
            for (Recognition.Item recog : results) {
                canvas.drawText(recog.output + ": " + recog.prob, 10, y, fgPaint);
                y += (int) (fgPaint.getTextSize() * 1.5f);
            }
        }
    }

    public void setResults(final List<Recognition.Item> results) {
        this.results = results;
        postInvalidate();
    }
}
