/*
 * Handles drops of tiles dragged out of the current hand list. The tile at the dragged position is
 * removed from the tile status, and both tile lists are refreshed. Drops from any other list are
 * ignored.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;

import app.game.GameController;
import app.model.MahjongTile;

public final class CurrentTileDragListener implements View.OnDragListener {
    public final MainActivity activity;

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        int action = event.getAction();
        if (action == DragEvent.ACTION_DROP) {
            ClipData clipData = event.getClipData();
            ClipData.Item sourceItem = clipData.getItemAt(0);
            CharSequence sourceText = sourceItem.getText();
            String source = sourceText.toString();
            if (source.equals("current_tiles")) {
                // Item 1 of the clip data carries the tile's position in the current hand list as
                // text.
                int position = Integer.parseInt(clipData.getItemAt(1).getText().toString());
                GameController controller = activity.presenter;
                MahjongTile tile = activity.currentTilesAdapter.getItem(position);
                TilesStatusViewModel status = controller.tiles;
                status.removeTileAt(tile, position);
                MainActivity host = (MainActivity) controller.host;
                // Only the removed row is announced to the hand list, while the all-tiles list is
                // redrawn in full.
                host.currentTilesAdapter.notifyItemRemoved(position);
                host.allTilesAdapter.notifyDataSetChanged();
            }
        }

        // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view receiving
        // the rest of the drag, so the drop reaches it.
        return true;
    }

    public CurrentTileDragListener(MainActivity activity) {
        this.activity = activity;
    }
}
