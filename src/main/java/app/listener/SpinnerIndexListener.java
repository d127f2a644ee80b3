/*
 * Writes the selected spinner position straight into statusFlags.flowersCount, so position n means
 * n flowers.
 */
package app.listener;

import ai.weng.mahjongbroker.view.ExtraInfoView;

import android.view.View;
import android.widget.AdapterView;

import app.game.GameController;

public class SpinnerIndexListener implements AdapterView.OnItemSelectedListener {

    public final GameController game;

    public SpinnerIndexListener(ExtraInfoView extraInfoView, GameController game) {
        this.game = game;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the toggle listeners, this does not post statusLiveData, so observers are not
        // told of the change.
        game.tiles.statusFlags.flowersCount = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
