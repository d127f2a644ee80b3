/*
 * Turns raw touches on a tile cell into either a click or a drag. A press records its position on
 * the holder and sets holder.pressed. Lifting while still pressed performs a click, and cancelling
 * clears the flag. Moving far enough clears the flag and hands a drag to the adapter's drag
 * callback. Because the flag is cleared when the drag starts, one press starts at most one drag
 * and does not also click.
 */
package app.ui.listener;

import ai.weng.mahjongbroker.adapter.TileSetAdapter;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.MahjongTile;

public final class TileSetTouchListener implements View.OnTouchListener {
    public final TileSetAdapter.TileViewHolder holder;

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int adapterPosition = holder.getAdapterPosition();
        // Touches are ignored while the holder has no position, or while its position points past
        // the current item count.
        if (!(adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= holder.adapter.getItemCount())) {
            MahjongTile mahjongTile = holder.adapter.getItem(adapterPosition);
            int tileId = mahjongTile.id;
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        if (action == MotionEvent.ACTION_CANCEL) {
                            holder.pressed = false;
                        }
                    } else {
                        // start a drag once the finger has moved far enough from the press point
                        if (holder.pressed && (Math.abs(holder.downX - motionEvent.getX()) > 50.0f || Math.abs(holder.downY - motionEvent.getY()) > 15.0f)) {
                            holder.pressed = false;
                            TileSetAdapter adapter = holder.adapter;
                            TileSetAdapter.TileDragCallback dragCallback = adapter.dragCallback;
                            // With no drag callback, the press has already been cleared, so
                            // lifting the finger afterwards gives no click.
                            if (dragCallback != null) {
                                // Clip layout read by drop targets: the label is "src" with
                                // mode as its first item, then the adapter position, then
                                // the tile id. All three are strings.
                                ClipData newPlainText = ClipData.newPlainText("src", adapter.mode);
                                newPlainText.addItem(new ClipData.Item("" + adapterPosition));
                                newPlainText.addItem(new ClipData.Item("" + tileId));
                                adapter.dragCallback.onTileDrag(view, adapter.getItem(adapterPosition), newPlainText);
                            }
                        }
                    }
                } else if (holder.pressed) {
                    // This runs the view's OnClickListener, which is the only way a click arises
                    // here.
                    view.performClick();
                    holder.pressed = false;
                }
            } else {
                // The press origin is saved for the move threshold checked on later ACTION_MOVE
                // events.
                holder.downX = motionEvent.getX();
                holder.downY = motionEvent.getY();
                holder.pressed = true;
            }
        }
        // Every event is consumed, even ignored ones, so the view's own onTouchEvent never runs
        // and clicks come only from performClick.
        return true;
    }

    public TileSetTouchListener(TileSetAdapter.TileViewHolder holder) {
        this.holder = holder;
    }
}
