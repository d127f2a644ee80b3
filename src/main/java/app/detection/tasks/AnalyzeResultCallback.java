package app.detection.tasks;

import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.data.DetectionResult;
import ai.weng.mahjongbroker.detection.DetectorActivity;
import ai.weng.mahjongbroker.network.entity.AnalyzeResult;
import ai.weng.mahjongbroker.view.ScoringResultView;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import app.api.ApiCallback;

import com.daasuu.epf.EPlayerView;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.umeng.analytics.MobclickAgent;

import d.c.b.a.b0;
import d.c.b.a.i0;
import d.c.b.a.o;
import d.c.b.a.r0.k;
import d.c.b.a.r0.p;
import d.c.b.a.r0.s;
import d.c.b.a.u0.q;
import d.c.b.a.u0.t;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles the analyze response. With a positive point total it plays the bundled animation video
 * and, six seconds later, swaps it for the scoring result. Otherwise it only calls togglePause.
 */
public class AnalyzeResultCallback extends ApiCallback<AnalyzeResult> {

    public final DetectorActivity activity;

    public AnalyzeResultCallback(DetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AnalyzeResult> call, Response<AnalyzeResult> response) {
        final AnalyzeResult result = response.body();
        result.toString();

        if(result.getPoints() > 0){
            View animationContainer = activity.findViewById(R.id.animation_background);
            animationContainer.setVisibility(View.VISIBLE);
            // Fades the background in from 20% to full opacity over one second.
            AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
            animation.setDuration(1000);
            animationContainer.startAnimation(animation);
            // 6000 ms after the animation starts, the video container is hidden and the scoring
            // result is shown.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Only the video container is hidden; animation_background is left as it is
                    // here.
                    activity.findViewById(R.id.animation_container).setVisibility(View.GONE);
                    ImageView preview = (ImageView) activity.findViewById(R.id.preview);
                    preview.setImageResource(R.drawable.lines);
                    preview.setVisibility(View.VISIBLE);

                    DetectionResult[] detectionResults = activity.detectionResults;
                    ScoringResultView scoringResultView = (ScoringResultView) activity.findViewById(R.id.scoring_result_view);
                    // Closing the result view toggles pause again.
                    scoringResultView.setOnCloseListenser(new PauseClickListener(activity));
                    scoringResultView.showResult(activity, detectionResults, result);
                    scoringResultView.setVisibility(View.VISIBLE);

                    // Springs TRANSLATION_X toward 0, so the view slides in from its current
                    // offset. A start velocity of 8000 px/s with a damping ratio of 0.5 (below 1)
                    // makes it overshoot and oscillate before settling.
                    SpringAnimation springAnim = new SpringAnimation(scoringResultView, DynamicAnimation.TRANSLATION_X, 0f);
                    // setting spring constant and damping ratio for spring animation.
                    springAnim.getSpring().setStiffness(200f);
                    springAnim.getSpring().setDampingRatio(0.5f);
                    springAnim.setStartVelocity(8000f);
                    springAnim.start();
                }

            }, 6000);

            // Play the bundled animation video inside the animation container.
            DetectorActivity detectorActivity = activity;
            MobclickAgent.onEvent(detectorActivity, "show_animation");
            // The version stays "?" if the package lookup fails.
            String versionName = "?";
            try {
                String packageName = detectorActivity.getPackageName();
                versionName = detectorActivity.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {}
            // Gives "MahjongBroker/<versionName> (Linux;Android <release>) ExoPlayerLib/2.10.2".
            String userAgent = new StringBuilder().append("MahjongBroker").append("/").append(versionName)
                    .append(" (Linux;Android ").append(Build.VERSION.RELEASE).append(") ")
                    .append("ExoPlayerLib/2.10.2").toString();
            q dataSourceFactory = new q(detectorActivity, userAgent);
            d.c.b.a.o0.e_2 extractorsFactory = new d.c.b.a.o0.e_2();
            t loadErrorPolicy = new t();
            Uri uri = Uri.parse("asset:///alphaVideo.mp4");
            k mediaSource = new s(uri, dataSourceFactory, extractorsFactory, loadErrorPolicy, null, 1048576, null);
            DefaultTrackSelector selector = new DefaultTrackSelector();
            d.c.b.a.q renderersFactory = new d.c.b.a.q(detectorActivity);
            o loadControl = new o();
            Looper looper = Looper.myLooper();
            // Falls back to the main looper when the calling thread has no looper.
            Looper playerLooper = looper == null ? Looper.getMainLooper() : looper;
            d.c.b.a.k0.a_2.a_3 analyticsFactory = new d.c.b.a.k0.a_2.a_3();
            d.c.b.a.u0.g_2 bandwidthMeter;
            // Lazily creates one shared instance in d.b.a.f_2.a; the class lock stops concurrent
            // first calls from creating two.
            synchronized (d.b.a.f_2.class) {
                if (d.b.a.f_2.a == null) {
                    d.c.b.a.u0.o.a_2 meterBuilder = new d.c.b.a.u0.o.a_2(detectorActivity);
                    d.b.a.f_2.a = new d.c.b.a.u0.o(meterBuilder.a, meterBuilder.b, meterBuilder.c, meterBuilder.d_4, false);
                }
                bandwidthMeter = d.b.a.f_2.a;
            }
            i0 player = new i0(detectorActivity, renderersFactory, selector, loadControl, null, bandwidthMeter,
                    analyticsFactory, playerLooper);
            detectorActivity.player = player;
            player.o();
            p previousSource = player.u;
            if (previousSource != null) {
                previousSource.e(player.m);
                player.m.G();
            }
            player.u = mediaSource;
            mediaSource.g(player.d_4, player.m);
            d.c.b.a.l0.k focusManager = player.n_2;
            boolean playWhenReady = player.h();
            int playerCommand;
            // playerCommand is 1 when h() is true and -1 otherwise.
            if (playWhenReady) {
                if (focusManager.d_4 != 0) {
                    focusManager.a(true);
                }
                playerCommand = 1;
            } else {
                playerCommand = -1;
            }
            player.n(player.h(), playerCommand);
            d.c.b.a.t playerImpl = player.c;
            b0 playbackInfo = playerImpl.i(true, true, 2);
            playerImpl.n_2 = true;
            playerImpl.m++;
            playerImpl.f.g.a.obtainMessage(0, 1, 1, mediaSource).sendToTarget();
            playerImpl.p(playbackInfo, false, 4, 1, false);
            i0 startedPlayer = detectorActivity.player;
            startedPlayer.o();
            d.c.b.a.l0.k startFocusManager = startedPlayer.n_2;
            startedPlayer.o();
            int playbackState = startedPlayer.c.p.f;
            if (playbackState != 1 && startFocusManager.d_4 != 0) {
                startFocusManager.a(true);
            }
            // Called with true regardless of the earlier h() result.
            startedPlayer.n(true, 1);
            EPlayerView playerView = new EPlayerView(detectorActivity);
            detectorActivity.playerView = playerView;
            i0 attachedPlayer = detectorActivity.player;
            // Any player already on the view is passed to j() and cleared before attachedPlayer
            // takes its place.
            i0 oldPlayer = playerView.b;
            if (oldPlayer != null) {
                oldPlayer.j();
                playerView.b = null;
            }
            playerView.b = attachedPlayer;
            // The view is linked in three places, b, the player's f list and a.r, which are all
            // set together.
            attachedPlayer.f.add(playerView);
            playerView.a.r = attachedPlayer;
            detectorActivity.playerView.setPlayerScaleType(d.b.a.g_2.RESIZE_FIT_HEIGHT);
            // -1 is MATCH_PARENT for both width and height, so the video fills the animation
            // container.
            detectorActivity.playerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            ((FrameLayout) detectorActivity.findViewById(R.id.animation_container)).addView(detectorActivity.playerView);
            detectorActivity.playerView.onResume();
            detectorActivity.playerView.setGlFilter(new d.b.a.j.a_2());

        }else{
            // Zero or negative points skip the animation entirely.
            activity.togglePause();
        }

    }

}
