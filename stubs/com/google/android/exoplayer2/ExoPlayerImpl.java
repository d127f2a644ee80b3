/*
 * Stands in for the video player library (ExoPlayer 2.10.2), which can't be had. Written from
 * what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

/** The player's core: its playback info and the handler of its internal side. */
public class ExoPlayerImpl {

    public final ExoPlayerImplInternal internalPlayer;
    public PlaybackInfo playbackInfo = new PlaybackInfo(1);
    public boolean hasPendingPrepare;
    public int pendingOperationAcks;

    public ExoPlayerImpl(Looper looper) {
        internalPlayer = new ExoPlayerImplInternal(looper);
    }

    /** The playback info to move to, in the given state. */
    public PlaybackInfo getResetPlaybackInfo(boolean resetPosition, boolean resetState, int playbackState) {
        return new PlaybackInfo(playbackState);
    }

    public void updatePlaybackInfo(PlaybackInfo playbackInfo, boolean positionDiscontinuity,
                                   int discontinuityReason, int operationAcks, boolean seekProcessed) {
        this.playbackInfo = playbackInfo;
    }

    /** The internal side: it takes messages on a real handler and plays nothing. */
    public static class ExoPlayerImplInternal {

        public final HandlerWrapper handler;

        public ExoPlayerImplInternal(Looper looper) {
            handler = new HandlerWrapper(new Handler(looper));
        }
    }

    public static class HandlerWrapper {

        public final Handler handler;

        public HandlerWrapper(Handler handler) {
            this.handler = handler;
        }
    }
}
