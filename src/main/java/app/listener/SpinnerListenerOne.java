package app.listener;

import ai.weng.mahjongbroker.view.ExtraInfoView;

import android.view.View;
import android.widget.AdapterView;

import app.game.GameController;
import app.model.ExtraInfo;

/**
 * Stores the wind at the spinner position as the prevalent wind. Like SpinnerIndexListener, it posts no
 * LiveData value.
 */
public class SpinnerListenerOne implements AdapterView.OnItemSelectedListener {

    public final GameController game;

    public SpinnerListenerOne(ExtraInfoView extraInfoView, GameController game) {
        this.game = game;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        game.tiles.statusFlags.prevalentWind = ExtraInfo.WINDS[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
