/*
 * Menu handler for one meld shown in the hand: it undoes the meld by removing it from the
 * presenter's meld list and putting its tiles back into the hand list while keeping selectedCounts
 * in step, then republishes both lists and refreshes the tile grid.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.game.GameController;
import app.model.MahjongTile;
import app.model.Meld;

/** Popup menu of a meld: removes the meld and puts its tiles back into the hand. */
public class MeldMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;
    public final Meld meld;
    /**
     * Position of the meld in the melds list at the moment the menu opened.
     */
    public final int index;

    public MeldMenuListener(MainActivity a, Meld m, int i) {
        this.activity = a;
        this.meld = m;
        this.index = i;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        GameController presenter = activity.presenter;
        TilesStatusViewModel tiles = presenter.tiles;
        // only act if the meld at this position is still the one the menu was opened for
        if (meld.equals(tiles.melds.get(index))) {
            // remove the meld and return its tiles to the hand
            tiles.melds.remove(index);
            // For a chow the stored index is the middle tile, so index 5 puts back tiles 4, 5 and
            // 6.
            MahjongTile item = MahjongTile.ofIndex(meld.tileIndex);
            if (meld.type.equals(Meld.MeldType.CHOW)) {
                MahjongTile pTile = MahjongTile.ofIndex(meld.tileIndex - 1);
                MahjongTile nTile = MahjongTile.ofIndex(meld.tileIndex + 1);
                tiles.tiles.add(pTile);
                // selectedCounts is indexed by tile id minus one, and each returned tile raises
                // its own entry by one.
                tiles.selectedCounts.set(pTile.id - 1, tiles.selectedCounts.get(pTile.id - 1) + 1);
                tiles.tiles.add(item);
                tiles.selectedCounts.set(item.id - 1, tiles.selectedCounts.get(item.id - 1) + 1);
                tiles.tiles.add(nTile);
                tiles.selectedCounts.set(nTile.id - 1, tiles.selectedCounts.get(nTile.id - 1) + 1);
            } else {
                for (int i = 0; i < 3; i++) {
                    tiles.tiles.add(item);
                }
                // A pung or kong returns three copies, raising that one count by three at once.
                tiles.selectedCounts.set(item.id - 1, tiles.selectedCounts.get(item.id - 1) + 3);
                // the fourth tile of a kong
                if (meld.type.equals(Meld.MeldType.MELDED_KONG)
                        || meld.type.equals(Meld.MeldType.CONCEALED_KONG)) {
                    // If the hand has no room, the fourth copy is not added; the tile's handCounts
                    // entry drops by one instead.
                    if (!tiles.isHandFull()) {
                        tiles.tiles.add(item);
                        tiles.selectedCounts.set(item.id - 1, tiles.selectedCounts.get(item.id - 1) + 1);
                    } else tiles.handCounts.set(item.id - 1, tiles.handCounts.get(item.id - 1) - 1);
                }
            }
            tiles.tilesLiveData.setValue(tiles.tiles);
            tiles.meldsLiveData.setValue(tiles.melds);
        }
        ((MainActivity) presenter.host).allTilesAdapter.notifyDataSetChanged();
        // Returning true marks the menu click as handled.
        return true;
    }


}
