/*
 * Opens a popup for picking tiles shown on the table. It builds a grid of every tile, nine per
 * row, tagged "discarded_tiles", whose counts come from the same shownCounts list that analysis
 * sends as shown tiles. Taps go to a DiscardedTileClickListener tied to the popup view, the
 * controller and the adapter.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.adapter.TileSetAdapter;
import ai.weng.mahjongbroker.view.DiscardedTilesView;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.game.GameController;
import app.listener.DiscardedTileClickListener;
import app.model.MahjongTile;

public final class DiscardedTilesClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        DiscardedTilesView discardedTilesView = new DiscardedTilesView(activity);
        GameController controller = activity.presenter;

        RecyclerView recyclerView = discardedTilesView.findViewById(R.id.rv_discarded_tiles);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(discardedTilesView.getContext(),9);
        recyclerView.setLayoutManager(layoutManager);
        TileSetAdapter adapter = new TileSetAdapter("discarded_tiles");
        // The adapter gets the controller's shownCounts list itself rather than a copy, so the
        // grid reads the same counts the controller holds.
        adapter.handCounts = controller.tiles.shownCounts;
        DiscardedTileClickListener clickListener;
        clickListener = new DiscardedTileClickListener(discardedTilesView,controller,adapter);
        adapter.clickCallback = clickListener;
        recyclerView.setAdapter(adapter);
        adapter.submitList(MahjongTile.ALL);
        discardedTilesView.bindStatus(controller);

        // The popup is anchored to the view that was tapped.
        activity.showPopup(view, discardedTilesView);
    }

    public DiscardedTilesClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
