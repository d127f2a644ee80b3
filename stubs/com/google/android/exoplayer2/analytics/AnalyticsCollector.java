/*
 * Stands in for the video player library (ExoPlayer 2.10.2), which can't be had. Written from
 * what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.google.android.exoplayer2.analytics;

/** The analytics collector; it records nothing. */
public class AnalyticsCollector {

    /** Called when a new media source takes the old one's place. */
    public void resetForNewMediaSource() {
    }

    /** Its factory. */
    public static class Factory {
    }
}
