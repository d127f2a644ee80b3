/*
 * Click handler for the by-discard toggle. It stores the toggle's checked state in the shared
 * status flags and republishes them through statusLiveData.
 */
package app.listener;

import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.view.View;
import android.widget.ToggleButton;

import app.game.GameController;
import app.model.ExtraInfo;

public final class SoloToggleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        boolean checked = toggle.isChecked();
        TilesStatusViewModel tiles = game.tiles;
        ExtraInfo info = tiles.statusFlags;
        info.byDiscard = checked;
        // Turning by discard on clears self-drawn. Turning it off leaves self-drawn alone.
        if (checked) {
            info.bySelfDrawn = false;
        }
        // Publishing the same ExtraInfo object lets observers pick up both byDiscard and a cleared
        // bySelfDrawn.
        tiles.statusLiveData.setValue(info);
    }

    public SoloToggleClickListener(GameController game, ToggleButton toggle) {
        this.game = game;
        this.toggle = toggle;
    }

    public final GameController game;
    public final ToggleButton toggle;
}
