package app.listener;

import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import app.game.GameController;
import app.model.ExtraInfo;

/**
 * Sets byLastTile from the toggle's own state rather than the isChecked argument.
 */
public final class ExcludeToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        boolean checked = toggle.isChecked();
        TilesStatusViewModel tiles = game.tiles;
        ExtraInfo info = tiles.statusFlags;
        info.byLastTile = checked;
        // Turning last tile on clears robbing the kong. Turning it off leaves that alone.
        if (checked) {
            info.byRobKong = false;
        }
        tiles.statusLiveData.setValue(info);
    }

    public ExcludeToggleListener(GameController game, ToggleButton toggle) {
        this.game = game;
        this.toggle = toggle;
    }

    public final GameController game;
    public final ToggleButton toggle;
}
