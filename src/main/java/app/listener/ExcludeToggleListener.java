package app.listener;

import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import app.game.GameController;
import app.model.ExtraInfo;

/**
 * Sets pureHand from the toggle's own state rather than the isChecked argument.
 */
public final class ExcludeToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        boolean checked = toggle.isChecked();
        TilesStatusViewModel tiles = game.tiles;
        ExtraInfo info = tiles.statusFlags;
        info.pureHand = checked;
        // Turning pure hand on clears hidden hand. Turning it off leaves hidden hand alone.
        if (checked) {
            info.hiddenHand = false;
        }
        tiles.statusFlagsLiveData.setValue(info);
    }

    public ExcludeToggleListener(GameController game, ToggleButton toggle) {
        this.game = game;
        this.toggle = toggle;
    }

    public final GameController game;
    public final ToggleButton toggle;
}
