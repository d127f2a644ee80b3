/*
 * Receives the outcome of the analyze request and passes it to the host activity's
 * showAnalyzeResult. A response passes the parsed body and a failure passes null, so the activity
 * must handle a null result.
 */
package app.game;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.network.entity.AnalyzeResult;

import android.util.Log;

import app.api.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

public class AnalyzeCallback extends ApiCallback<AnalyzeResult> {

    public final GameController controller;

    public AnalyzeCallback(GameController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(Call<AnalyzeResult> call, Response<AnalyzeResult> response) {
        final AnalyzeResult result = response.body();
        result.toString();
        ((MainActivity) controller.host).showAnalyzeResult(result);
    }

    @Override
    public void onFailure(Call<AnalyzeResult> call, Throwable t) {
        // The failure is logged under GameController's tag before the activity is told.
        Log.e(GameController.TAG, "analyze failed ", t);
        ((MainActivity) controller.host).showAnalyzeResult(null);
    }
}
