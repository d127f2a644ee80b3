/*
 * Plain holder for one tile-set entry: an int label, an icon resource id, and the click and drag
 * listeners for its view, all set through the constructor.
 */
package app.model;

import android.view.View;

public class TileSetItem {
    public int label;
    public int iconRes;
    public View.OnClickListener clickListener;
    public View.OnDragListener dragListener;

    public TileSetItem(int label, int iconRes, View.OnClickListener clickListener, View.OnDragListener dragListener) {
        this.label = label;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
        this.dragListener = dragListener;
    }
}
