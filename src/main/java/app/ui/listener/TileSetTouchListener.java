package app.ui.listener;

import ai.weng.mahjongbroker.adapter.TileSetAdapter;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.MahjongTile;

/**
 * Turns raw touches into either a click or a drag, never both.
 */
public final class TileSetTouchListener implements View.OnTouchListener {
    public final TileSetAdapter.TileViewHolder holder;

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        TileSetAdapter.TileViewHolder tileHolder = this.holder;
        int adapterPosition = tileHolder.getAdapterPosition();
        // Also rejects positions past the current item count, which can happen while the list is
        // changing.
        if (!(adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= tileHolder.adapter.getItemCount())) {
            MahjongTile mahjongTile = tileHolder.adapter.getItem(adapterPosition);
            int tileId = mahjongTile.id;
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        if (action == MotionEvent.ACTION_CANCEL) {
                            tileHolder.pressed = false;
                        }
                    } else {
                        // start a drag once the finger has moved far enough from the press point
                        if (tileHolder.pressed && (Math.abs(tileHolder.downX - motionEvent.getX()) > 50.0f || Math.abs(tileHolder.downY - motionEvent.getY()) > 15.0f)) {
                            // Clearing pressed first means the later UP does not also fire a
                            // click.
                            tileHolder.pressed = false;
                            TileSetAdapter adapter = tileHolder.adapter;
                            TileSetAdapter.TileDragCallback dragCallback = adapter.dragCallback;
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
                } else if (tileHolder.pressed) {
                    // Only reached when no drag started since DOWN.
                    view.performClick();
                    tileHolder.pressed = false;
                }
            } else {
                // Stores the press origin. Later MOVE events measure their distance from it in
                // pixels.
                tileHolder.downX = motionEvent.getX();
                tileHolder.downY = motionEvent.getY();
                tileHolder.pressed = true;
            }
        }
        // Always consumes the event, so clicks come only from the performClick above.
        return true;
    }

    public TileSetTouchListener(TileSetAdapter.TileViewHolder holder) {
        this.holder = holder;
    }
}
