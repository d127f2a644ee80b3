/*
 * Drag callback for the tile grid that adds up the copies of a tile already in the hand and
 * already shown, and refuses the drag once four are used.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.adapter.TileSetAdapter;
import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.content.ClipData;
import android.view.View;

import app.model.MahjongTile;

/** Starts a tile drag only while fewer than four copies of the tile are in use. */
public final class TileDragListener2 implements TileSetAdapter.TileDragCallback {

    public final MainActivity activity;

    public TileDragListener2(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onTileDrag(View view, MahjongTile tile, ClipData data) {
        TilesStatusViewModel rtiles = activity.viewModel;
        // Both count lists are indexed by tile id minus one.
        int usedCount = rtiles.handCounts.get(tile.id - 1);
        usedCount += rtiles.shownCounts.get(tile.id - 1);
        // With 3 in hand and 1 shown the total is 4, so no drag starts.
        if (usedCount < 4)
            view.startDragAndDrop(data, new View.DragShadowBuilder(view), null, 0);
    }
}
