/*
 * Stands in for the video player library (ExoPlayer 2.10.2), which can't be had. Written from
 * what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.google.android.exoplayer2.audio;

/** The audio focus manager: focusGain is the focus asked for, 0 none; it holds no focus. */
public class AudioFocusManager {

    public int focusGain;

    public void updateAudioFocus(boolean playWhenReady) {
    }
}
