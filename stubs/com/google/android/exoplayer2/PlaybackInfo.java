/*
 * Stands in for the video player library (ExoPlayer 2.10.2), which can't be had. Written from
 * what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.google.android.exoplayer2;

/** The playback info: the playback state (1 idle, 2 preparing). */
public class PlaybackInfo {

    public final int playbackState;

    public PlaybackInfo(int playbackState) {
        this.playbackState = playbackState;
    }
}
