/*
 * Handles drops on the discard target and highlights it while a drag hovers. A tile from the
 * all-tiles list is added to the discards by its index. A tile from the current hand is discarded
 * together with its position in that list. Every action returns true, which keeps the view
 * receiving the whole drag.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;

import app.game.GameController;
import app.model.MahjongTile;

public final class TileDragListener implements View.OnDragListener {
    public final MainActivity activity;

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        boolean handled = false;
        int action = event.getAction();
        switch(action) {
            default:
                handled = true;
                break;
            // Drags from any other source are still reported as handled.
            case DragEvent.ACTION_DROP:
                // The pressed highlight set on ACTION_DRAG_ENTERED is cleared here, since the drag
                // ends on this view.
                view.setPressed(false);
                ClipData clipData = event.getClipData();
                // Item 0 names the list the tile was dragged from
                ClipData.Item sourceItem = clipData.getItemAt(0);
                CharSequence sourceText = sourceItem.getText();
                String source = sourceText.toString();
                if (source.equals("all_tiles")) {
                    // Item 2 carries the tile index, while item 1, read in the branch below,
                    // carries a position in the current hand list.
                    int tileIndex = Integer.parseInt(clipData.getItemAt(2).getText().toString());
                    GameController controller = activity.presenter;
                    MahjongTile tile = MahjongTile.ofIndex(tileIndex);
                    controller.addToDiscards(tile);
                } else if (source.equals("current_tiles")) {
                    int position = Integer.parseInt(clipData.getItemAt(1).getText().toString());
                    GameController controller = activity.presenter;
                    MahjongTile tile = activity.currentTilesAdapter.getItem(position);
                    controller.discardTile(tile, position);
                }
                handled = true;
                break;
            // Entering and leaving toggle the pressed highlight.
            case DragEvent.ACTION_DRAG_ENTERED:
                view.setPressed(true);
                handled = true;
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                view.setPressed(false);
                handled = true;
        }

        return handled;
    }

    public TileDragListener(MainActivity activity) {
        this.activity = activity;
    }
}
