/*
 * Forwards a tap on a tile cell to the adapter's click callback. It passes the tile at the
 * holder's current position, that position, and the anchor view given at construction.
 */
package app.ui.listener;

import ai.weng.mahjongbroker.adapter.TileSetAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TileSetClickListener implements android.view.View.OnClickListener {
    public final TileSetAdapter.TileViewHolder holder;
    public final View anchorView;

    public final void onClick(View view) {
        int adapterPosition = holder.getAdapterPosition();
        TileSetAdapter tileSetAdapter = holder.adapter;
        TileSetAdapter.TileClickCallback clickCallback = tileSetAdapter.clickCallback;
        // Skips the tap when no callback is set or the holder has no adapter position.
        if (clickCallback != null && adapterPosition != RecyclerView.NO_POSITION) {
            // The item is read when the tap happens, so a row that has moved reports the tile it
            // currently shows.
            clickCallback.onTileClick(tileSetAdapter.getItem(adapterPosition), adapterPosition, anchorView);
        }
    }

    public TileSetClickListener(TileSetAdapter.TileViewHolder holder, View anchorView) {
        this.holder = holder;
        this.anchorView = anchorView;
    }
}
