package app.listener;

import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import app.game.GameController;
import app.model.ExtraInfo;

/**
 * Sets hiddenHand from the toggle's own state rather than the isChecked argument.
 */
public final class ExclusiveToggleListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        boolean checked = toggle.isChecked();
        TilesStatusViewModel tiles = game.tiles;
        ExtraInfo info = tiles.statusFlags;
        info.hiddenHand = checked;
        // Turning hidden hand on clears pon, pure hand and kong bonus. Turning it off leaves them
        // as they are.
        if (checked) {
            info.pon = false;
            info.pureHand = false;
            info.kongBonus = false;
        }
        // The same mutated object is posted again, so observers still get notified.
        tiles.statusFlagsLiveData.setValue(info);
    }

    public ExclusiveToggleListener(GameController game, ToggleButton toggle) {
        this.game = game;
        this.toggle = toggle;
    }

    public final GameController game;
    public final ToggleButton toggle;
}
