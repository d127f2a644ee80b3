/*
 * Stands in for the video player library (ExoPlayer 2.10.2), which can't be had. Written from
 * what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioFocusManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.concurrent.CopyOnWriteArraySet;

/** The player. */
public class SimpleExoPlayer {

    public final ExoPlayerImpl player;
    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector();
    public final Handler eventHandler;
    public final AudioFocusManager audioFocusManager = new AudioFocusManager();
    /** The views showing this player. */
    public final CopyOnWriteArraySet<Object> videoListeners = new CopyOnWriteArraySet<>();
    /** The media source being played. */
    public MediaSource mediaSource;
    public boolean playWhenReady;

    public SimpleExoPlayer(Context context, DefaultRenderersFactory renderersFactory,
                           DefaultTrackSelector trackSelector, DefaultLoadControl loadControl,
                           Object drmSessionManager, BandwidthMeter bandwidthMeter,
                           AnalyticsCollector.Factory analyticsCollectorFactory, Looper looper) {
        player = new ExoPlayerImpl(looper);
        eventHandler = new Handler(looper);
    }

    /** Checks the calling thread; the stand-in has no thread of its own. */
    public void verifyApplicationThread() {
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void updatePlayWhenReady(boolean playWhenReady, int playerCommand) {
        this.playWhenReady = playWhenReady && playerCommand != -1;
    }

    /** Releases the player: it goes back to idle. */
    public void release() {
        playWhenReady = false;
        player.playbackInfo = new PlaybackInfo(1);
    }
}
