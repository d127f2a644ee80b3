/*
 * Logs the launch call's HTTP status at info level; a failed call falls to ApiCallback's error
 * log.
 */
package app.mahjong.core.network;

import ai.weng.mahjongbroker.network.entity.ResultBase;

import android.util.Log;

import app.api.ApiCallback;
import app.api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The callback of the launch event: the answer is only logged.
 */
public class LaunchCallback extends ApiCallback<ResultBase> {

    public final ApiClient client;

    public LaunchCallback(ApiClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
        // The body is not read, so a non-2xx answer is logged the same way as a success.
        Log.i(TAG, "launch event: " + response.code());
    }
}
