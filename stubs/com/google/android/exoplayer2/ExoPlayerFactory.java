/*
 * Stands in for the video player library (ExoPlayer 2.10.2), which can't be had. Written from
 * what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Holds the bandwidth meter the app's players share, made on first use. */
public class ExoPlayerFactory {

    public static BandwidthMeter sharedBandwidthMeter;
}
