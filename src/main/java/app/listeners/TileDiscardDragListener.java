/*
 * Handles drops on its view. A tile dragged from the all-tiles list is added to the hand through
 * the controller. Drops from any other list, including the current hand, are ignored.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;

import app.game.GameController;
import app.model.MahjongTile;

public final class TileDiscardDragListener implements View.OnDragListener {
    public final MainActivity activity;

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        int action = event.getAction();
        if (action == DragEvent.ACTION_DROP) {
            ClipData clipData = event.getClipData();
            ClipData.Item sourceItem = clipData.getItemAt(0);
            CharSequence sourceText = sourceItem.getText();
            String source = sourceText.toString();
            if (source.equals("all_tiles")) {
                // Item 2 of the clip data carries the tile's index, which MahjongTile.ofIndex
                // turns back into a tile.
                int tileIndex = Integer.parseInt(clipData.getItemAt(2).getText().toString());
                GameController controller = activity.presenter;
                MahjongTile tile = MahjongTile.ofIndex(tileIndex);
                controller.addToHand(tile);
            }
        }

        // Always returns true, so the view keeps getting the drag's later events.
        return true;
    }

    public TileDiscardDragListener(MainActivity activity) {
        this.activity = activity;
    }
}
