package app.listener;

import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import app.game.GameController;
import app.model.ExtraInfo;

/**
 * Sets byRobKong from the toggle's own state rather than the isChecked argument.
 */
public final class ExclusiveToggleListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        boolean checked = toggle.isChecked();
        TilesStatusViewModel tiles = game.tiles;
        ExtraInfo info = tiles.statusFlags;
        info.byRobKong = checked;
        // Turning robbing the kong on clears replacement tile, last tile and self-drawn. Turning it
        // off leaves them as they are.
        if (checked) {
            info.byReplacementTile = false;
            info.byLastTile = false;
            info.bySelfDrawn = false;
        }
        // The same mutated object is posted again, so observers still get notified.
        tiles.statusLiveData.setValue(info);
    }

    public ExclusiveToggleListener(GameController game, ToggleButton toggle) {
        this.game = game;
        this.toggle = toggle;
    }

    public final GameController game;
    public final ToggleButton toggle;
}
