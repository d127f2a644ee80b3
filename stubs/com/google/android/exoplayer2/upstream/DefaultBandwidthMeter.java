/*
 * Stands in for the video player library (ExoPlayer 2.10.2), which can't be had. Written from
 * what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** The bandwidth meter the app shares; it measures nothing. */
public class DefaultBandwidthMeter implements BandwidthMeter {

    public DefaultBandwidthMeter(Context context, long initialBitrateEstimate, int slidingWindowMaxWeight,
                                 Object clock, boolean resetOnNetworkTypeChange) {
    }

    /** Its builder: the settings a new meter is made with. */
    public static class Builder {

        public final Context context;
        public long initialBitrateEstimate = 1000000;
        public int slidingWindowMaxWeight = 2000;
        public Object clock;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
