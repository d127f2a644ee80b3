/*
 * Maps the chosen tile menu entry to a meld type and applies it to the stored tile through the
 * main activity's controller. Returning true marks the click as consumed, while unknown items
 * return false.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.R;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.model.Meld;
import app.model.MahjongTile;

public class TileMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;
    public final MahjongTile tile;

    public TileMenuItemClickListener(MainActivity activity, MahjongTile tile) {
        this.activity = activity;
        this.tile = tile;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.popup_menu_meld_chow:
                activity.presenter.applyMeld(tile, Meld.MeldType.CHOW);
                return true;
            case R.id.popup_menu_meld_pung:
                activity.presenter.applyMeld(tile, Meld.MeldType.PUNG);
                return true;
            case R.id.popup_menu_meld_kong_melded:
                activity.presenter.applyMeld(tile, Meld.MeldType.MELDED_KONG);
                return true;
            case R.id.popup_menu_meld_kong_concealed:
                activity.presenter.applyMeld(tile, Meld.MeldType.CONCEALED_KONG);
                return true;
            default:
                return false;
        }
    }
}
