/*
 * Handles a click on a suggested discard. It maps the analysis result's discard candidate to a
 * tile and, if that tile is in the current hand list, discards it through the activity's
 * presenter. It then closes the popup.
 */
package app.listener;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.network.entity.AnalyzeResult;
import ai.weng.mahjongbroker.view.DiscardSuggestionView;

import android.view.View;

import app.listeners.DiscardSuggestionListener;
import app.model.MahjongTile;

public final class DiscardSuggestionClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View it)
    {
        DiscardSuggestionView.DiscardTileListener callback = view.tileListener;
        // With no tile listener set, nothing happens and the popup stays open. The listener must
        // be a DiscardSuggestionListener, because it is cast to reach its activity.
        if (callback != null) {
            int discardCandidate = analyzeResult.getDiscardCandidate();
            MainActivity activity = ((DiscardSuggestionListener) callback).activity;
            MahjongTile tile = MahjongTile.ofIndex(discardCandidate);
            // indexOf uses equals, so the tile from ofIndex must compare equal to the one in the
            // list.
            int indexOf = activity.currentTilesAdapter.getCurrentList().indexOf(tile);
            // When the candidate is not in the hand, indexOf returns -1 and no discard happens,
            // but the popup is still dismissed.
            if (indexOf != -1) {
                activity.presenter.discardTile(tile, indexOf);
            }
            activity.popupWindow.dismiss();
        }
    }

    public DiscardSuggestionClickListener(DiscardSuggestionView discardSuggestionView, AnalyzeResult analyzeResult) {
        this.view = discardSuggestionView;
        this.analyzeResult = analyzeResult;
    }

    public final DiscardSuggestionView view;
    public final AnalyzeResult analyzeResult;
}
