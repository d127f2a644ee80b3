/*
 * Keeps one Retrofit service behind INSTANCE and sends each request through an OkHttp interceptor
 * that swaps the placeholder base for the current serving address. Because servingUrl is read
 * inside the interceptor, a changed setting takes effect on the next request without rebuilding
 * the client, and the constructor reads no settings. Responses are parsed with Gson and callbacks
 * are posted to the main looper, so they can touch views. analyze only forwards its arguments to
 * Service.analyze and enqueues the call.
 */
package app.api;

import ai.weng.mahjongbroker.App;
import ai.weng.mahjongbroker.network.entity.AnalyzeResult;
import ai.weng.mahjongbroker.network.entity.AppConfig;
import ai.weng.mahjongbroker.network.entity.ResultBase;

import android.os.Handler;
import android.os.Looper;

import app.model.SettingsStore;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The analysis server's client. The server's address is looked up for every request: the
 * "serving_url" setting, else the config's servingUrl. Callbacks run on the main thread.
 */
public class ApiClient {

    /**
     * Built when the class loads.
     */
    public static final ApiClient INSTANCE = new ApiClient();

    /** Retrofit's base; each request's path is resolved against the current server address. */
    public static final String BASE = "http://localhost/";

    /**
     * Its paths are relative; the interceptor decides the host for each call.
     */
    public final Service service;

    public ApiClient() {
        // Runs once per request, before the network call.
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            // The request's path after the placeholder base is resolved against the serving
            // address: for the path "analyze", a serving URL ending in "/api/" gives
            // ".../api/analyze", while one ending in "/api" without the slash gives "/analyze",
            // because resolution replaces the last path segment. HttpUrl.get throws if the serving
            // URL is not an http or https URL.
            HttpUrl url = HttpUrl.get(servingUrl()).resolve(request.url().toString().substring(BASE.length()));
            // Only the URL changes; the method, headers and form body go on as built.
            return chain.proceed(request.newBuilder().url(url).build());
        }).build();
        // Retrofit needs a base ending in "/", and Service's relative paths resolve against it
        // into the placeholder form that the interceptor strips.
        service = new Retrofit.Builder()
                .baseUrl(BASE)
                .client(http)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Service.class);
    }

    /**
     * The stored setting wins over the config; the config's value is fetched even when the setting
     * exists, so the config must already be set.
     */
    public static String servingUrl() {
        return SettingsStore.INSTANCE.getPreferences(App.appContext)
                .getString("serving_url", SettingsStore.INSTANCE.config.getServingUrl());
    }

    /**
     * Sends one analysis. The hand is the melds' codes then the loose tiles' codes; shownTiles
     * the codes of the tiles seen elsewhere, one per copy.
     */
    public void analyze(boolean detailed, String handTiles, String shownTiles, String prevalentWind,
                        String seatWind, int flowersCount, boolean bySelfDrawn, boolean byLastTile,
                        boolean byKong, boolean byLastTileClaim, boolean reserved, String rule,
                        boolean isRiichi, boolean isDoubleRiichi, boolean isIppatsu,
                        ApiCallback<AnalyzeResult> callback) {
        // enqueue returns at once; the callback later gets onResponse or onFailure on the main
        // thread, and ApiCallback's default onFailure only logs.
        service.analyze(detailed, handTiles, shownTiles, prevalentWind, seatWind, flowersCount,
                bySelfDrawn, byLastTile, byKong, byLastTileClaim, reserved, rule, isRiichi,
                isDoubleRiichi, isIppatsu).enqueue(callback);
    }

    /**
     * No path starts with "/", so each one resolves under the base.
     */
    public interface Service {
        @GET("config")
        Call<AppConfig> getAppConfig();

        /**
         * Sends the event name and its data as two form fields.
         */
        @FormUrlEncoded
        @POST("track")
        Call<ResultBase> track(@Field("event") String event, @Field("data") String data);

        /**
         * Each argument becomes one form field under the name shown, and booleans are sent as
         * "true" or "false"; Retrofit leaves out a field whose value is null.
         */
        @FormUrlEncoded
        @POST("analyze")
        Call<AnalyzeResult> analyze(@Field("detailed") boolean detailed,
                                    @Field("handTiles") String handTiles,
                                    @Field("shownTiles") String shownTiles,
                                    @Field("prevalentWind") String prevalentWind,
                                    @Field("seatWind") String seatWind,
                                    @Field("flowersCount") int flowersCount,
                                    @Field("bySelfDrawn") boolean bySelfDrawn,
                                    @Field("byLastTile") boolean byLastTile,
                                    @Field("byKong") boolean byKong,
                                    @Field("byLastTileClaim") boolean byLastTileClaim,
                                    @Field("reserved") boolean reserved,
                                    @Field("rule") String rule,
                                    @Field("isRiichi") boolean isRiichi,
                                    @Field("isDoubleRiichi") boolean isDoubleRiichi,
                                    @Field("isIppatsu") boolean isIppatsu);
    }
}
