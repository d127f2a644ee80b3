/*
 * Sorts the hand tiles and the melds in place with their comparators, republishes both lists
 * through LiveData and refreshes the main activity's adapters.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.view.View;

import app.game.GameController;
import app.model.MahjongTile;
import app.model.Meld;

public final class SortTilesClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SortTilesClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        GameController presenter = activity.presenter;
        TilesStatusViewModel tiles = presenter.tiles;
        tiles.tiles.sort(new MahjongTile.TileComparator());
        tiles.melds.sort(new Meld.MeldComparator());
        // Setting the same list objects again is what notifies observers, since sorting in place
        // changes no LiveData value.
        tiles.tilesLiveData.setValue(tiles.tiles);
        tiles.meldsLiveData.setValue(tiles.melds);
        ((MainActivity) presenter.host).refreshAdapters();
    }
}
