package app.game;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.network.entity.AnalyzeResult;

import android.util.Log;

import app.api.ApiCallback;

import h.a0;
import h.d_2;

/**
 * Hands the analysis result to the host, which must be a MainActivity. A failed request calls
 * showAnalyzeResult with null, so the activity hears back either way.
 */
public class AnalyzeCallback extends ApiCallback<AnalyzeResult> {

    public final GameController controller;

    public AnalyzeCallback(GameController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(d_2<AnalyzeResult> call, a0<AnalyzeResult> response) {
        final AnalyzeResult result = response.b;
        // A null body throws here, before the activity is called.
        result.toString();
        ((MainActivity) controller.host).showAnalyzeResult(result);
    }

    @Override
    public void onFailure(d_2<AnalyzeResult> call, Throwable t) {
        Log.e(GameController.TAG, "analyze failed ", t);
        ((MainActivity) controller.host).showAnalyzeResult(null);
    }
}
