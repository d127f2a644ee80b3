/*
 * Handles a tap on a meld row in the current-packs list. It opens a popup menu anchored to the
 * given view and sends the chosen item to a MeldMenuListener. The meld is looked up from the row's
 * adapter position at tap time rather than at bind time, so the menu acts on the meld the row
 * shows now.
 */
package app.ui.listener;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.adapter.CurrentPacksAdapter;

import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MeldMenuListener;
import app.model.Meld;

import java.util.Objects;

public final class PackMenuClickListener implements android.view.View.OnClickListener {
    public final CurrentPacksAdapter.PackViewHolder holder;
    public final View anchorView;

    public final void onClick(View view) {
        // RecyclerView.NO_POSITION is returned while the item is being removed or
        // rebound, so the tap is ignored then.
        int adapterPosition = holder.getAdapterPosition();
        CurrentPacksAdapter currentPacksAdapter = holder.adapter;
        CurrentPacksAdapter.PackListener packListener = currentPacksAdapter.listener;
        if (packListener != null && adapterPosition != RecyclerView.NO_POSITION) {
            Meld meld = currentPacksAdapter.packs.get(adapterPosition);
            // The cast assumes the adapter's listener is the activity's PackListenerImpl; any
            // other implementation throws ClassCastException.
            MainActivity.PackListenerImpl listener = (MainActivity.PackListenerImpl) packListener;
            MainActivity mainActivity = listener.activity;
            // This fails at once with NullPointerException if the listener holds no activity.
            Objects.requireNonNull(mainActivity);
            PopupMenu popupMenu = new PopupMenu(mainActivity, anchorView);
            popupMenu.getMenuInflater().inflate(R.menu.custom_drop_listener, popupMenu.getMenu());
            popupMenu.show();
            // The handler receives both the meld and its position, so it can act on this row of
            // the adapter.
            popupMenu.setOnMenuItemClickListener(new MeldMenuListener(mainActivity, meld, adapterPosition));
        }
    }

    public PackMenuClickListener(CurrentPacksAdapter.PackViewHolder holder, View anchorView) {
        this.holder = holder;
        this.anchorView = anchorView;
    }
}
