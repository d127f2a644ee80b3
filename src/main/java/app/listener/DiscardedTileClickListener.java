/*
 * Undoes one discard when a discarded tile is clicked. It lowers that tile's shown count by one,
 * then refreshes the activity's adapters, the discarded-tiles view and this adapter.
 */
package app.listener;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.adapter.TileSetAdapter;
import ai.weng.mahjongbroker.view.DiscardedTilesView;
import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.view.View;

import app.game.GameController;
import app.model.MahjongTile;

public final class DiscardedTileClickListener implements TileSetAdapter.TileClickCallback {
    @Override
    public final void onTileClick(MahjongTile tile, int position, View obj) {
        TilesStatusViewModel tiles = game.tiles;
        int count = tiles.shownCounts.get(tile.id - 1).intValue();
        boolean removed;
        // The count never goes below zero: at zero nothing changes and no refresh runs. Example: a
        // count of 2 becomes 1 and the views redraw.
        if (count > 0) {
            tiles.shownCounts.set(tile.id - 1, count - 1);
            removed = true;
        } else {
            removed = false;
        }
        if (removed) {
            ((MainActivity) game.host).refreshAdapters();
            view.bindStatus(game);
            adapter.notifyDataSetChanged();
        }
    }

    public DiscardedTileClickListener(DiscardedTilesView view, GameController game, TileSetAdapter tileSetAdapter) {
        this.view = view;
        this.game = game;
        adapter = tileSetAdapter;
    }

    public final DiscardedTilesView view;
    public final GameController game;
    public final TileSetAdapter adapter;
}
