/*
 * Stands in for the camera screen's tile-detection model (a TensorFlow Lite model and its
 * interpreter, which can't be had). It knows only the app's placeholder tile art: each of the 34
 * tile_<code>_orig drawables is one solid colour, and a picture made of them is read back as
 * those tiles.
 */
package detector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import app.detection.Recognition;
import app.model.AppUtils;
import app.model.MahjongTile;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tiles lying in a row across the middle of a frame. Along the middle row each pixel is
 * named by the nearest tile colour, or background when it is nearer to none than half the
 * smallest gap between two tile colours. Runs of one tile colour are tiles; the narrowest run is
 * taken as one tile's width, so a wider run is that many equal columns of the same tile.
 */
public class TileRecognizer {

    /** The tile colours, by MahjongTile id - 1, read from the tile art. */
    public final int[] colours = new int[MahjongTile.ALL.size()];
    public final double threshold;

    public TileRecognizer(Context context) {
        for (MahjongTile tile : MahjongTile.ALL) {
            Bitmap art = BitmapFactory.decodeResource(context.getResources(), AppUtils.getTileResourceId(tile));
            colours[tile.id - 1] = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
            art.recycle();
        }
        double smallest = Double.MAX_VALUE;
        for (int i = 0; i < colours.length; i++) {
            for (int j = i + 1; j < colours.length; j++) {
                smallest = Math.min(smallest, distance(colours[i], colours[j]));
            }
        }
        threshold = smallest / 2;
    }

    /** The tiles read from the frame, left to right. */
    public List<Recognition.Item> recognize(Bitmap frame) {
        int y = frame.getHeight() / 2;
        // Each run: {tile index, first x, last x + 1}.
        List<int[]> runs = new ArrayList<>();
        int current = -1;
        int start = 0;
        for (int x = 0; x <= frame.getWidth(); x++) {
            int tile = x < frame.getWidth() ? nearest(frame.getPixel(x, y)) : -1;
            if (tile != current) {
                if (current >= 0) {
                    runs.add(new int[]{current, start, x});
                }
                current = tile;
                start = x;
            }
        }

        int tileWidth = Integer.MAX_VALUE;
        for (int[] run : runs) {
            tileWidth = Math.min(tileWidth, run[2] - run[1]);
        }
        List<Recognition.Item> items = new ArrayList<>();
        for (int[] run : runs) {
            // How near the run's middle pixel is to its tile colour.
            int pixel = frame.getPixel((run[1] + run[2]) / 2, y);
            float prob = (float) (1 - distance(pixel, colours[run[0]]) / threshold);
            for (int n = Math.round((run[2] - run[1]) / (float) tileWidth); n > 0; n--) {
                items.add(new Recognition.Item(MahjongTile.ALL.get(run[0]).str, prob));
            }
        }
        return items;
    }

    /** The index of the nearest tile colour, or -1 for background. */
    public int nearest(int pixel) {
        int best = -1;
        double bestDistance = threshold;
        for (int i = 0; i < colours.length; i++) {
            double d = distance(pixel, colours[i]);
            if (d < bestDistance) {
                best = i;
                bestDistance = d;
            }
        }
        return best;
    }

    public static double distance(int a, int b) {
        int r = Color.red(a) - Color.red(b);
        int g = Color.green(a) - Color.green(b);
        int bl = Color.blue(a) - Color.blue(b);
        return Math.sqrt(r * r + g * g + bl * bl);
    }
}
