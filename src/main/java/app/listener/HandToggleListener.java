package app.listener;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import app.game.GameController;

/**
 * Passes the toggle's state to setDoubleRiichi. applyMeld turns this flag off once the hand is no
 * longer concealed.
 */
public final class HandToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton cl, boolean value) {
        boolean checked = toggle.isChecked();
        game.tiles.setDoubleRiichi(checked);
    }

    public HandToggleListener(GameController game, ToggleButton toggle) {
        this.game = game;
        this.toggle = toggle;
    }

    public final GameController game;
    public final ToggleButton toggle;
}
