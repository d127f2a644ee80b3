/*
 * Keeps a reference to the main activity for use as the discard suggestion view's tile listener.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.view.DiscardSuggestionView;

/** Listener for the discard suggestion view. */
public final class DiscardSuggestionListener implements DiscardSuggestionView.DiscardTileListener {
    public final MainActivity activity;

    public DiscardSuggestionListener(MainActivity a) {
        activity = a;
    }
}
