package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.adapter.TileSetAdapter;

import android.view.View;

import app.model.MahjongTile;
import app.model.SettingsStore;

/** Handles a tap on a tile; the tap_tile setting picks which presenter action runs. */
public final class TileTapListener implements TileSetAdapter.TileClickCallback {

    public final MainActivity activity;

    public TileTapListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onTileClick(MahjongTile tile, int position, View view) {
        SettingsStore settings = SettingsStore.INSTANCE;
        // "select", which is also the default when unset, adds the tile to the hand; any other
        // value adds it to the discards.
        if (settings.getString("tap_tile", "select").equals("select")) {
            activity.presenter.addToHand(tile);
        } else activity.presenter.addToDiscards(tile);
    }
}
