package ai.weng.mahjongbroker.view;

import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.game.GameController;
import app.model.MahjongTile;

public class DiscardedTilesView extends BasePopupView {

    public DiscardedTilesView(@NonNull Context context) {
        this(context, null);
    }

    public DiscardedTilesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.discarded_tiles_view, this, true);
    }

    /**
     * Assumes shownCounts has at least as many entries as MahjongTile.ALL, in the same
     * order. A shorter list throws. The discarded_tiles format string receives one integer.
     */
    public final void bindStatus(GameController controller) {
        TilesStatusViewModel tilesStatus = controller.tiles;
        // Sum the shown count over every tile kind
        int shownCount = 0;
        for (int i = 0; i < MahjongTile.ALL.size(); i++) {
            shownCount += tilesStatus.shownCounts.get(i).intValue();
        }
        final String shownTilesStr = String.format(getContext().getString(R.string.discarded_tiles), shownCount);
        TextView shownTiles = findViewById(R.id.shown_tiles);
        shownTiles.setText(shownTilesStr);
    }
}
