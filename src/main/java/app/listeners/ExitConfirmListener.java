/*
 * Positive-button handler of the exit dialog that clears the presenter's tile state and then
 * refreshes the main activity's adapters.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;

import android.content.DialogInterface;

import app.game.GameController;

/** Resets the tiles and refreshes the views. */
public final class ExitConfirmListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ExitConfirmListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GameController presenter = activity.presenter;
        // The reset runs before the refresh so the adapters redraw from the cleared data.
        presenter.tiles.reset();
        ((MainActivity) presenter.host).refreshAdapters();
    }
}
