package app.listener;

import ai.weng.mahjongbroker.view.ExtraInfoView;

import android.view.View;
import android.widget.AdapterView;

import app.game.GameController;
import app.model.ExtraInfo;

/**
 * Stores the wind at the spinner position as the seat wind. Like SpinnerIndexListener, it posts no
 * LiveData value.
 */
public class SpinnerListenerTwo implements AdapterView.OnItemSelectedListener {

    public final GameController game;

    public SpinnerListenerTwo(ExtraInfoView extraInfoView, GameController game) {
        this.game = game;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        game.tiles.statusFlags.seatWind = ExtraInfo.WINDS[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
