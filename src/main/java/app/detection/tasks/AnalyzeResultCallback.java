/*
 * Takes the analysis response and, when it scores more than zero points, plays a video from the
 * app's assets in the animation container, then 6000 ms later hides it and springs in the scoring
 * panel. A score of zero or less only toggles the activity's pause state. The video player is
 * built, prepared and started step by step on the calling thread's looper. The player and its view
 * are stored on the activity's player and playerView fields. The delayed runnable reads
 * activity.detectionResults when it fires, not when the response arrives.
 */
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
import com.daasuu.epf.PlayerScaleType;
import com.daasuu.epf.filter.GlFilter;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.PlaybackInfo;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioFocusManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Response;

public class AnalyzeResultCallback extends ApiCallback<AnalyzeResult> {

    /**
     * Activity whose views, detection results and player fields this callback reads and replaces.
     */
    public final DetectorActivity activity;

    public AnalyzeResultCallback(DetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AnalyzeResult> call, Response<AnalyzeResult> response) {
        final AnalyzeResult result = response.body();

        // Zero or negative points skip every animation and go straight to togglePause in the else
        // branch.
        if(result.getPoints() > 0){
            // The background fades from 20% to full opacity over 1000 ms while the video below is
            // set up.
            View animationContainer = activity.findViewById(R.id.animation_background);
            animationContainer.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
            animation.setDuration(1000);
            animationContainer.startAnimation(animation);
            // The Handler binds to the current thread's looper, so onResponse must run on a thread
            // that has one or this constructor throws.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Hiding animation_container also hides the EPlayerView added to it further
                    // down, so the video stops being visible when the panel appears.
                    activity.findViewById(R.id.animation_container).setVisibility(View.GONE);
                    ImageView preview = activity.findViewById(R.id.preview);
                    preview.setImageResource(R.drawable.lines);
                    preview.setVisibility(View.VISIBLE);

                    // Read at fire time, so results changed during the 6000 ms delay are the ones
                    // shown.
                    DetectionResult[] detectionResults = activity.detectionResults;
                    ScoringResultView scoringResultView = activity.findViewById(R.id.scoring_result_view);
                    // Closing the panel toggles pause, the same outcome as the no-score branch.
                    scoringResultView.setOnCloseListenser(new PauseClickListener(activity));
                    scoringResultView.showResult(activity, detectionResults, result);
                    scoringResultView.setVisibility(View.VISIBLE);

                    // Springs translationX back to 0 from wherever the panel sits, starting at
                    // 8000 px/s; a damping ratio of 0.5 is under 1, so it overshoots and settles.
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
            // Records a "show_animation" analytics event before playback starts.
            MobclickAgent.onEvent(detectorActivity, "show_animation");
            // Stays "?" if the package lookup fails, because the exception is swallowed.
            String versionName = "?";
            try {
                String packageName = detectorActivity.getPackageName();
                versionName = detectorActivity.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {}
            // For version name 1.2 on Android 10 this gives the fixed name, then "/1.2
            // (Linux;Android 10) ExoPlayerLib/2.10.2".
            String userAgent = new StringBuilder().append("MahjongBroker").append("/").append(versionName)
                    .append(" (Linux;Android ").append(Build.VERSION.RELEASE).append(") ")
                    .append("ExoPlayerLib/2.10.2").toString();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(detectorActivity, userAgent);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            // The video is read from the app's bundled assets, not from the network.
            Uri uri = Uri.parse("asset:///alphaVideo.mp4");
            BaseMediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, loadErrorPolicy, null, 1048576, null);
            DefaultTrackSelector selector = new DefaultTrackSelector();
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(detectorActivity);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            Looper looper = Looper.myLooper();
            // The player runs on the calling thread's looper if it has one, otherwise on the main
            // looper.
            Looper playerLooper = looper == null ? Looper.getMainLooper() : looper;
            AnalyticsCollector.Factory analyticsFactory = new AnalyticsCollector.Factory();
            BandwidthMeter bandwidthMeter;
            // Lazily creates one shared instance in ExoPlayerFactory.sharedBandwidthMeter; the
            // class lock stops concurrent first calls from creating two.
            synchronized (ExoPlayerFactory.class) {
                if (ExoPlayerFactory.sharedBandwidthMeter == null) {
                    DefaultBandwidthMeter.Builder meterBuilder = new DefaultBandwidthMeter.Builder(detectorActivity);
                    ExoPlayerFactory.sharedBandwidthMeter = new DefaultBandwidthMeter(meterBuilder.context, meterBuilder.initialBitrateEstimate, meterBuilder.slidingWindowMaxWeight, meterBuilder.clock, false);
                }
                bandwidthMeter = ExoPlayerFactory.sharedBandwidthMeter;
            }
            // Stored on the activity at once so the rest of this method and the activity reach the
            // same instance.
            SimpleExoPlayer player = new SimpleExoPlayer(detectorActivity, renderersFactory, selector, loadControl, null, bandwidthMeter,
                    analyticsFactory, playerLooper);
            detectorActivity.player = player;
            player.verifyApplicationThread();
            // A source already set on the player has its analytics listener removed, and analytics
            // are reset before the new source is attached.
            MediaSource previousSource = player.mediaSource;
            if (previousSource != null) {
                previousSource.removeEventListener(player.analyticsCollector);
                player.analyticsCollector.resetForNewMediaSource();
            }
            player.mediaSource = mediaSource;
            mediaSource.addEventListener(player.eventHandler, player.analyticsCollector);
            AudioFocusManager focusManager = player.audioFocusManager;
            boolean playWhenReady = player.getPlayWhenReady();
            int playerCommand;
            // playerCommand is 1 when getPlayWhenReady() is true and -1 otherwise.
            if (playWhenReady) {
                // Audio focus is updated only when focusGain is nonzero.
                if (focusManager.focusGain != 0) {
                    focusManager.updateAudioFocus(true);
                }
                playerCommand = 1;
            } else {
                playerCommand = -1;
            }
            // Passes the same playWhenReady value back with the command chosen above.
            player.updatePlayWhenReady(player.getPlayWhenReady(), playerCommand);
            // Prepares the internal player: hasPendingPrepare and pendingOperationAcks are set
            // before the prepare message carrying mediaSource is posted to the internal handler,
            // then the reset playback info is published.
            ExoPlayerImpl playerImpl = player.player;
            PlaybackInfo playbackInfo = playerImpl.getResetPlaybackInfo(true, true, 2);
            playerImpl.hasPendingPrepare = true;
            playerImpl.pendingOperationAcks++;
            playerImpl.internalPlayer.handler.handler.obtainMessage(0, 1, 1, mediaSource).sendToTarget();
            playerImpl.updatePlaybackInfo(playbackInfo, false, 4, 1, false);
            // Starts playback on the same player; audio focus is requested only when the playback
            // state is not 1 and focusGain is nonzero.
            SimpleExoPlayer startedPlayer = detectorActivity.player;
            startedPlayer.verifyApplicationThread();
            AudioFocusManager startFocusManager = startedPlayer.audioFocusManager;
            startedPlayer.verifyApplicationThread();
            int playbackState = startedPlayer.player.playbackInfo.playbackState;
            if (playbackState != 1 && startFocusManager.focusGain != 0) {
                startFocusManager.updateAudioFocus(true);
            }
            // Called with true regardless of the earlier getPlayWhenReady() result.
            startedPlayer.updatePlayWhenReady(true, 1);
            // A fresh view is made on every scoring response and replaces the activity's previous
            // playerView reference.
            EPlayerView playerView = new EPlayerView(detectorActivity);
            detectorActivity.playerView = playerView;
            SimpleExoPlayer attachedPlayer = detectorActivity.player;
            // Any player already on the view is released and cleared before attachedPlayer takes
            // its place.
            SimpleExoPlayer oldPlayer = playerView.player;
            if (oldPlayer != null) {
                oldPlayer.release();
                playerView.player = null;
            }
            playerView.player = attachedPlayer;
            // The view is linked in three places, its player, the player's video listeners and
            // its renderer's player, which are all set together.
            attachedPlayer.videoListeners.add(playerView);
            playerView.renderer.player = attachedPlayer;
            // The video is scaled so its height fits the view.
            detectorActivity.playerView.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_HEIGHT);
            // The video fills the animation container.
            detectorActivity.playerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            ((FrameLayout) detectorActivity.findViewById(R.id.animation_container)).addView(detectorActivity.playerView);
            // The view is resumed only after it has been attached to the container, then given a
            // plain GlFilter.
            detectorActivity.playerView.onResume();
            detectorActivity.playerView.setGlFilter(new GlFilter());

        }else{
            // No points, so no animation or panel; only the pause state flips.
            activity.togglePause();
        }

    }

}
