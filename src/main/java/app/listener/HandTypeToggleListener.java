package app.listener;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import app.game.GameController;

/**
 * Passes the toggle's state to setRiichi. applyMeld turns it off once the hand is no longer
 * concealed.
 */
public final class HandTypeToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        boolean checked = toggle.isChecked();
        game.tiles.setRiichi(checked);
    }

    public HandTypeToggleListener(GameController game, ToggleButton toggle) {
        this.game = game;
        this.toggle = toggle;
    }

    public final GameController game;
    public final ToggleButton toggle;
}
