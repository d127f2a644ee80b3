/*
 * Collects the current hand, the tiles shown on the table and the round's extra conditions, and
 * sends them to the analysis API with the selected rule set. The progress bar doubles as a busy
 * flag: it is made visible before the request is built. Results come back through an
 * AnalyzeCallback bound to the game controller.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.view.View;

import app.api.ApiClient;
import app.game.AnalyzeCallback;
import app.game.GameController;
import app.model.ExtraInfo;
import app.model.Meld;
import app.model.MahjongTile;
import app.model.SettingsStore;
import app.mapper.TileStringMapper;

import com.umeng.analytics.MobclickAgent;

public final class AnalyzeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AnalyzeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // While the progress bar shows, taps do nothing, so a second request is never sent on top
        // of the first.
        if (!(activity.getProgressBar().getVisibility() == View.VISIBLE)) {
            activity.getProgressBar().setVisibility(View.VISIBLE);
            MobclickAgent.onEvent(activity, "click_analyze");
            GameController controller = activity.presenter;
            TilesStatusViewModel status = controller.tiles;
            // The hand string puts every meld's text first, then each loose tile mapped through
            // TileStringMapper, all joined with no separator.
            String handTiles = status.melds.stream().map(Meld::toString).reduce("", String::concat)
                    + status.tiles.stream().map(TileStringMapper.INSTANCE).reduce("", String::concat);
            ExtraInfo extraInfo = controller.tiles.statusLiveData.getValue();
            TilesStatusViewModel countStatus = controller.tiles;
            // Each shown tile's code, repeated once per counted copy
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < MahjongTile.ALL.size(); i++) {
                if (countStatus.shownCounts.get(i) > 0) {
                    for (int copy = 0; copy < countStatus.shownCounts.get(i); copy++) {
                        // List slot i holds the count for tile index i+1. For example, a count of
                        // 2 in slot 0 appends tile 1's code twice.
                        builder.append(MahjongTile.ofIndex(i + 1).str);
                    }
                }
            }
            String shownTiles = builder.toString();
            // The rule name comes from settings and defaults to "chinese" when none is stored.
            String rule = SettingsStore.INSTANCE.getString("mahjong_rule", "chinese");
            // Robbing a kong and a replacement-tile win share one flag, so either condition sets
            // it.
            ApiClient.INSTANCE.analyze(
                    true, 
                    handTiles, 
                    shownTiles, 
                    extraInfo.prevalentWind, 
                    extraInfo.seatWind, 
                    extraInfo.flowersCount, 
                    extraInfo.bySelfDrawn, 
                    extraInfo.byLastTile, 
                    extraInfo.byRobKong || extraInfo.byReplacementTile, 
                    extraInfo.byLastTileClaim, 
                    false, 
                    rule, 
                    extraInfo.isRiichi, 
                    extraInfo.isDoubleRiichi, 
                    extraInfo.isIppatsu, 
                    new AnalyzeCallback(controller));
        }
    }
}
