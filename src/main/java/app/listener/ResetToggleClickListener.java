/*
 * Click handler for the self-drawn toggle. It writes the toggle's checked state into the shared
 * status flags and republishes them through statusLiveData.
 */
package app.listener;

import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.view.View;
import android.widget.ToggleButton;

import app.game.GameController;
import app.model.ExtraInfo;

public final class ResetToggleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        boolean checked = toggle.isChecked();
        TilesStatusViewModel tiles = game.tiles;
        ExtraInfo info = tiles.statusFlags;
        info.bySelfDrawn = checked;
        // Turning self-drawn on clears by discard, replacement tile and robbing the kong. Turning it
        // off changes nothing else.
        if (checked) {
            info.byDiscard = false;
            info.byReplacementTile = false;
            info.byRobKong = false;
        }
        // Posting is what lets observers see the flags cleared above; changing the fields alone
        // notifies no one.
        tiles.statusLiveData.setValue(info);
    }

    public ResetToggleClickListener(GameController game, ToggleButton toggle) {
        this.game = game;
        this.toggle = toggle;
    }

    public final GameController game;
    public final ToggleButton toggle;
}
