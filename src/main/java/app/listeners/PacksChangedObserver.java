/*
 * LiveData observer that, on each change, hands the new pack list to the packs adapter and then
 * redraws both that adapter and the current-tiles adapter.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.adapter.CurrentPacksAdapter;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

/** Pushes changed packs into the packs adapter and refreshes the current tiles adapter. */
public final class PacksChangedObserver implements Observer<ArrayList> {

    public final MainActivity activity;
    public final CurrentPacksAdapter packsAdapter;

    public PacksChangedObserver(MainActivity a, CurrentPacksAdapter p) {
        activity = a;
        packsAdapter = p;
    }

    @Override
    public final void onChanged(ArrayList allPacks) {
        CurrentPacksAdapter p = packsAdapter;
        ArrayList packs = allPacks;
        packs.toString();
        // The adapter takes this same list object, assigned rather than copied, before the redraw.
        p.packs = packs;
        p.notifyDataSetChanged();
        activity.currentTilesAdapter.notifyDataSetChanged();
    }
}
