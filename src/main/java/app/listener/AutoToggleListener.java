package app.listener;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import app.game.GameController;

/**
 * Passes the toggle's state to setIppatsu. applyMeld turns it off once the hand is no longer
 * concealed.
 */
public final class AutoToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton checkbox, boolean value) {
        boolean checked = toggle.isChecked();
        game.tiles.setIppatsu(checked);
    }

    public AutoToggleListener(GameController game, ToggleButton toggle) {
        this.game = game;
        this.toggle = toggle;
    }

    public final GameController game;
    public final ToggleButton toggle;
}
