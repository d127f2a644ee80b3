/*
 * Single shared callback that starts a platform drag from the touched view, using the view's own
 * image as the shadow. The adapter's clip data is passed straight to startDragAndDrop.
 */
package app.listeners;

import ai.weng.mahjongbroker.adapter.TileSetAdapter;

import android.content.ClipData;
import android.view.View;

import app.model.MahjongTile;

public final class TileDragStarter implements TileSetAdapter.TileDragCallback {
    public static final TileDragStarter INSTANCE = new TileDragStarter();

    @Override
    public final void onTileDrag(View view, MahjongTile tile, ClipData clipData) {
        view.startDragAndDrop(clipData, new View.DragShadowBuilder(view), null, 0);
    }
}
