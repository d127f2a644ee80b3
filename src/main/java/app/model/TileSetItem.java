package app.model;

import android.view.View;

public class TileSetItem {
    public int position;
    public int flags;
    public View.OnClickListener clickListener;
    public View.OnDragListener dragListener;

    /**
     * Stores both listeners as given, with no null check.
     */
    public TileSetItem(int position, int flags, View.OnClickListener clickListener, View.OnDragListener dragListener) {
        this.position = position;
        this.flags = flags;
        this.clickListener = clickListener;
        this.dragListener = dragListener;
    }
}
