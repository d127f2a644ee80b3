/*
 * Shows the player's declared melds as a list, each row holding up to four tile images. The
 * adapter keeps the meld list it is given without copying it, and reads it on every count and
 * bind, so callers that change it must notify the adapter. Each holder inflates
 * layout_current_pack and looks up its four image views once. It also attaches a
 * PackMenuClickListener to its row when created. onBindViewHolder then chooses the images and the
 * visibility of the fourth tile from the meld type.
 */
package ai.weng.mahjongbroker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ai.weng.mahjongbroker.R;
import app.model.Meld;
import app.model.MahjongTile;
import app.model.AppUtils;
import app.ui.listener.PackMenuClickListener;

import java.util.ArrayList;

public class CurrentPacksAdapter extends RecyclerView.Adapter<CurrentPacksAdapter.PackViewHolder> {
    /**
     * Read directly by getItemCount and onBindViewHolder; position n in the RecyclerView is
     * packs.get(n).
     */
    public ArrayList<Meld> packs;
    public PackListener listener;

    public CurrentPacksAdapter(ArrayList<Meld> packs) {
        this.packs = packs;
    }

    public interface PackListener {
    }

    @Override
    @NonNull
    public PackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        return createViewHolder(parent);
    }

    @NonNull
    public PackViewHolder createViewHolder(@NonNull ViewGroup parent) {
        // INFLATE view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_current_pack, parent, false);
        //creating viewHolder with view from layout_current_pack
        PackViewHolder packViewHolder = new PackViewHolder(view);
        return packViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PackViewHolder holder, int position) {
        // Set content of pack views for pung, chow and kong cases
        Meld.MeldType meldType = Meld.MeldType.MELDED_KONG;
        Meld.MeldType pungMeldType = Meld.MeldType.PUNG;
        // The position indexes the shared list directly, so it must stay in step with
        // getItemCount.
        Meld current = packs.get(position);

        Meld.MeldType currentMeldType = current.type;
        Meld.MeldType chowMeldType = Meld.MeldType.CHOW;
        // If meld is Pung or Chow, set 4th tile invisible
        if (currentMeldType.equals(chowMeldType) || currentMeldType.equals(pungMeldType)) {
            // GONE rather than INVISIBLE, so three-tile melds take no space for the missing fourth
            // tile.
            holder.fourthTile.setVisibility(View.GONE);
        }
        else {
            // Needed on every bind because a recycled holder may still have the fourth tile hidden
            // from an earlier chow or pung.
            holder.fourthTile.setVisibility(View.VISIBLE);
        }
        // For a chow this index is the middle tile; the row shows index-1, index, index+1. For
        // example, tileIndex 5 shows tiles 4, 5 and 6.
        int tileIndex = current.tileIndex;
        MahjongTile firstTile = MahjongTile.ofIndex(tileIndex);
        // For Chow, show all 3 tiles in respective tile imageviews
        if (currentMeldType.equals(chowMeldType)) {
            MahjongTile firstSecondChowTile = MahjongTile.ofIndex(tileIndex-1);
            MahjongTile firstThirdChowTile = MahjongTile.ofIndex(tileIndex+1);
            holder.firstTile.setImageResource(AppUtils.getTileResourceId(firstSecondChowTile));
            holder.secondTile.setImageResource(AppUtils.getTileResourceId(firstTile));
            holder.thirdTile.setImageResource(AppUtils.getTileResourceId(firstThirdChowTile));
        }
        else if (currentMeldType.equals(pungMeldType) || currentMeldType.equals(meldType)) {
            // For Pung and Melded Kong, set all tiles to same image
            holder.firstTile.setImageResource(AppUtils.getTileResourceId(firstTile));
            // Pung and melded kong repeat the meld's one tile in every slot.
            holder.secondTile.setImageResource(AppUtils.getTileResourceId(firstTile));
            holder.thirdTile.setImageResource(AppUtils.getTileResourceId(firstTile));

            if (currentMeldType.equals(meldType)) {
                // Only the melded kong fills the fourth slot; for a pung it stays GONE from the
                // visibility step above.
                holder.fourthTile.setImageResource(AppUtils.getTileResourceId(firstTile));
            }
        }
        else if (currentMeldType.equals(Meld.MeldType.CONCEALED_KONG)){
            // For Concealed Kong, set first, third and fourth tile image to R.drawable.sx and second to the meld's tile
            holder.firstTile.setImageResource(R.drawable.sx);
            // Only the second slot shows the real tile; the other three use R.drawable.sx. A type
            // that matches no branch leaves the holder with the images it last showed.
            holder.secondTile.setImageResource(AppUtils.getTileResourceId(firstTile));
            holder.thirdTile.setImageResource(R.drawable.sx);
            holder.fourthTile.setImageResource(R.drawable.sx);
        }

    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    public class PackViewHolder extends RecyclerView.ViewHolder {


        /**
         * Lets the click listener, which receives this holder, reach the outer adapter and its
         * packs list.
         */
        public final CurrentPacksAdapter adapter = CurrentPacksAdapter.this;
        public ImageView firstTile;
        public ImageView secondTile;
        public ImageView thirdTile;
        public ImageView fourthTile;
        /**
         * The views are looked up once here and reused on each rebind; the click listener is set
         * once and stays with the holder across positions.
         */
        public PackViewHolder(@NonNull View itemView) {
            super(itemView);
            // map imageviews
            firstTile = itemView.findViewById(R.id.firstTile);
            secondTile = itemView.findViewById(R.id.secondTile);
            thirdTile = itemView.findViewById(R.id.thirdTile);
            fourthTile = itemView.findViewById(R.id.fourthTile);
            // Handle clicks on each item in the current pack list
            itemView.setOnClickListener(new PackMenuClickListener(this, itemView));
        }
    }
}
