/*
 * Click handler for the replacement-tile toggle. It copies the toggle's checked state into the
 * shared status flags and publishes them through statusLiveData so that observers redraw.
 */
package app.listener;

import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.view.View;
import android.widget.ToggleButton;

import app.game.GameController;
import app.model.ExtraInfo;

public final class ClickToggleListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        boolean checked = toggle.isChecked();
        TilesStatusViewModel tiles = game.tiles;
        ExtraInfo info = tiles.statusFlags;
        info.byReplacementTile = checked;
        // Turning replacement tile on forces self-drawn on and robbing the kong off. Turning it off
        // changes nothing else.
        if (checked) {
            info.bySelfDrawn = true;
            info.byRobKong = false;
        }
        // The same ExtraInfo object is posted again, so observers see the changes made above in
        // place.
        tiles.statusLiveData.setValue(info);
    }

    public ClickToggleListener(GameController game, ToggleButton toggle) {
        this.game = game;
        this.toggle = toggle;
    }

    public final GameController game;
    public final ToggleButton toggle;
}
