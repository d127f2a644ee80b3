/*
 * Shows a popup menu of meld actions for a tapped tile, making visible only the actions the
 * current selection allows. The chosen item is then handed to a TileMenuItemClickListener for the
 * same tile.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.adapter.TileSetAdapter;
import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.model.MahjongTile;
import app.model.TileSuit;

public final class TileMenuClickListener implements TileSetAdapter.TileClickCallback {
    public final MainActivity activity;

    @Override
    public final void onTileClick(MahjongTile tile, int position, View view) {
        PopupMenu menu = new PopupMenu(activity, view);
        menu.getMenuInflater().inflate(R.menu.popup_tiles, menu.getMenu());
        MenuItem chowItem = menu.getMenu().findItem(R.id.popup_menu_meld_chow);
        TilesStatusViewModel chowStatus = activity.viewModel;
        boolean pungVisible = true;
        boolean chowVisible;
        // A chow needs a numbered-suit tile from 2 to 8 with itself and both neighbours selected
        if (tile.suit.equals(TileSuit.DOTS) || tile.suit.equals(TileSuit.BAMBOO) || tile.suit.equals(TileSuit.CHARACTERS)) {
            int number = tile.index;
            int id = tile.id;
            if (number >= 2 && number <= 8 && chowStatus.selectedCounts.get(id) > 0
                    && chowStatus.selectedCounts.get(id - 1) > 0
                    && chowStatus.selectedCounts.get(id - 2) > 0) {
                chowVisible = true;
            } else {
                chowVisible = false;
            }
        } else {
            chowVisible = false;
        }
        chowItem.setVisible(chowVisible);
        MenuItem pungItem = menu.getMenu().findItem(R.id.popup_menu_meld_pung);
        TilesStatusViewModel pungStatus = activity.viewModel;
        int id = tile.id;
        // A pung needs at least three selected copies. Slot id-1 is the same slot the chow check
        // reads as the middle tile of the run.
        if (pungStatus.selectedCounts.get(id - 1) < 3) {
            pungVisible = false;
        }
        pungItem.setVisible(pungVisible);
        // Both kong entries show or hide together, driven by the same canMeldKong result.
        menu.getMenu().findItem(R.id.popup_menu_meld_kong_melded).setVisible(activity.viewModel.canMeldKong(tile));
        menu.getMenu().findItem(R.id.popup_menu_meld_kong_concealed).setVisible(activity.viewModel.canMeldKong(tile));
        menu.show();
        menu.setOnMenuItemClickListener(new TileMenuItemClickListener(activity, tile));
    }

    public TileMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
