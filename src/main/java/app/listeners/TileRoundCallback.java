/*
 * Holds a main activity and a name string as a GameController.GameListener, and declares no
 * methods beyond its constructor.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;

import app.game.GameController;

public final class TileRoundCallback implements GameController.GameListener {
    public final MainActivity activity;

    public final String name;

    public TileRoundCallback(MainActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }
}
