/*
 * Fetches the app configuration asynchronously and, when the server reports success, stores it in
 * SettingsStore and may start loading an interstitial ad. run only enqueues the request; all later
 * work happens in the callback, which reads the activity and plan name from the listener given to
 * the constructor. That listener must actually be a TileRoundCallback, because the callback casts
 * it.
 */
package app.game;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.network.entity.AppConfig;
import ai.weng.mahjongbroker.network.entity.ResultBase;

import android.util.Log;

import app.listeners.InterstitialLoadCallback;
import app.listeners.TileRoundCallback;
import app.api.ApiCallback;
import app.api.ApiClient;
import app.model.SettingsStore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import retrofit2.Call;
import retrofit2.Response;

public class AdConfigTask implements Runnable {

    /**
     * Kept for the callback, which casts it to TileRoundCallback to reach its activity and name
     * fields.
     */
    public final GameController.GameListener context;

    public AdConfigTask(GameController controller, GameController.GameListener context) {
        this.context = context;
    }

    @Override
    public void run() {
        ApiClient.INSTANCE.service.getAppConfig().enqueue(new ApiCallback<AppConfig>() {
            @Override
            public void onResponse(Call<AppConfig> call, Response<AppConfig> response) {
                // The config is stored and ads are considered only when resultCode equals the
                // success code. Any other code leaves the stored config as it was.
                if (ResultBase.RESULT_CODE_SUCCESS.equals(response.body().resultCode)) {
                    SettingsStore.INSTANCE.config = response.body();
                    TileRoundCallback listener = (TileRoundCallback) context;
                    MainActivity activity = listener.activity;
                    String plan = listener.name;
                    // interstitial ads only for non-premium users when the config enables them
                    if (!"premium".equals(plan) && SettingsStore.INSTANCE.config.getAdsFrequency() > 0) {
                        try {
                            // The outcome of the load goes to InterstitialLoadCallback with the
                            // same activity. Exceptions thrown here are logged, and the config
                            // stored above stays in place.
                            InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000",
                                    new AdRequest.Builder().build(), new InterstitialLoadCallback(activity));
                        } catch (Exception e) {
                            Log.e(MainActivity.TAG, "initAdMob error", e);
                        }
                    }
                }
            }
        });
    }
}
