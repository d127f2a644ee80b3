package app.listener;

import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import app.game.GameController;
import app.model.ExtraInfo;

/**
 * Sets only the last-tile-claim flag and clears no other flag. It reads the toggle rather than the
 * isChecked argument.
 */
public final class FlagToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        boolean checked = toggle.isChecked();
        TilesStatusViewModel tiles = game.tiles;
        ExtraInfo info = tiles.statusFlags;
        info.byLastTileClaim = checked;
        // Reposts the same ExtraInfo object so its observers refresh.
        tiles.statusLiveData.setValue(info);
    }

    public FlagToggleListener(GameController game, ToggleButton toggle) {
        this.game = game;
        this.toggle = toggle;
    }

    public final GameController game;
    public final ToggleButton toggle;
}
