/*
 * Shows a set of tiles, each with an image and an optional count label. The count lists are
 * indexed by tile id minus one and are read fresh on each bind. In "all_tiles" mode, a tile whose
 * four copies are all used or discarded is dimmed. The label shows the hand count when handCounts
 * is set, and otherwise the copies still unseen. Each holder attaches TileSetClickListener and
 * TileSetTouchListener when created and carries per-holder press state alongside them.
 */
package ai.weng.mahjongbroker.adapter;

import android.content.ClipData;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ai.weng.mahjongbroker.R;
import app.model.AppUtils;
import app.model.MahjongTile;
import app.ui.listener.TileSetClickListener;
import app.ui.listener.TileSetTouchListener;

import java.util.ArrayList;

public class TileSetAdapter extends ListAdapter<MahjongTile, TileSetAdapter.TileViewHolder> {

    /**
     * Only "all_tiles" turns on dimming; any other value skips it, and the count label still
     * follows the count lists.
     */
    public String mode;

    /**
     * Indexed by tile.id - 1, so ids start at 1 and each list must reach the largest id shown.
     */
    public ArrayList<Integer> handCounts;
    public ArrayList<Integer> usedCounts;
    public ArrayList<Integer> discardedCounts;

    public interface TileDragCallback {
        void onTileDrag(View itemView, MahjongTile tile, ClipData clipData);
    }

    public interface TileClickCallback {
        void onTileClick(MahjongTile tile, int position, View itemView);
    }

    /**
     * Left null by the constructor; assigned by callers after construction.
     */
    public TileClickCallback clickCallback;
    public TileDragCallback dragCallback;

    public TileSetAdapter(String mode) {
        super(diffCallback);
        this.mode = mode;
    }

    @Override
    @NonNull
    public TileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @NonNull
    public TileViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_tile, parent, false);
        return new TileViewHolder(view);
    }

    @Override
    public MahjongTile getItem(int position) {
        // ListAdapter's getItem is protected; this override makes it public.
        return super.getItem(position);
    }

    @Override
    public void onBindViewHolder(@NonNull TileViewHolder holder, int position) {
        MahjongTile tile = getItem(position);
        holder.tileImage.setImageResource(AppUtils.getTileResourceId(tile));

        int tileId = tile.id;

        if (mode.equals("all_tiles")) {
            // Reset before each check so a recycled holder does not keep a dimmed image.
            holder.tileImage.setImageAlpha(255);
            if (usedCounts != null && discardedCounts != null) {
                // For example, a tile with 1 used and 3 discarded copies sums to 4 and is drawn at
                // alpha 100.
                if (usedCounts.get(tileId-1) + discardedCounts.get(tileId-1) == 4) {
                    // all four copies are used or discarded: dim the tile
                    holder.tileImage.setImageAlpha(100);
                }
            }
        }

        if (handCounts != null) {
            // The hand count takes precedence over the remaining count whenever handCounts is set.
            holder.countText.setText("" + handCounts.get(tileId-1));
        }
        else {
            int count;
            if (usedCounts != null && discardedCounts != null) {
                // Copies not yet seen: for example, 1 used and 2 discarded leave 4 - 3 = 1.
                count = 4 - (usedCounts.get(tileId-1) + discardedCounts.get(tileId-1));
            } else {
                // -1 is the signal to leave the label's text as it was.
                count = -1;
            }
            if (count != -1) {
                holder.countText.setText("" + count);
            }
        }
    }

    public static DiffUtil.ItemCallback<MahjongTile> diffCallback =
            new DiffUtil.ItemCallback() {
                @Override
                public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                    MahjongTile oldTile = (MahjongTile) oldItem;
                    MahjongTile newTile = (MahjongTile) newItem;
                    // Both checks use the tile id alone, so changes in the count lists are not
                    // picked up by the diff.
                    return oldTile.id == newTile.id;
                }

                @Override
                public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                    MahjongTile oldTile = (MahjongTile) oldItem;
                    MahjongTile newTile = (MahjongTile) newItem;
                    return oldTile.id == newTile.id;
                }
            };

    public class TileViewHolder extends RecyclerView.ViewHolder {

        /**
         * Gives the listeners, which receive this holder, access to the adapter's mode, counts and
         * callbacks.
         */
        public final TileSetAdapter adapter = TileSetAdapter.this;
        public ImageView tileImage;
        public TextView countText;
        /**
         * Mutable per-holder fields, reachable by the listeners that receive this holder.
         */
        public boolean pressed;
        public float downX;
        public float downY;

        public TileViewHolder(@NonNull View itemView) {
            super(itemView);
            tileImage = itemView.findViewById(R.id.listImage);
            countText = itemView.findViewById(R.id.listText);
            // Visibility is fixed when the holder is created, from the count lists set at that
            // moment; lists assigned later do not change it for existing holders.
            boolean showCount = handCounts != null || (usedCounts != null && discardedCounts != null);
            if (showCount) {
                countText.setVisibility(View.VISIBLE);
            } else {
                countText.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new TileSetClickListener(this, itemView));
            itemView.setOnTouchListener(new TileSetTouchListener(this));
        }
    }
}
