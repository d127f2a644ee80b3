/*
 * Stands in for the video player library (ExoPlayer 2.10.2), which can't be had. Written from
 * what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;

/** A media source. */
public interface MediaSource {

    /** Stops telling the listener about this source. */
    void removeEventListener(AnalyticsCollector listener);
}
