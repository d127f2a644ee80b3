/*
 * Stands in for the video player library (ExoPlayer 2.10.2), which can't be had. Written from
 * what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;

import java.util.concurrent.CopyOnWriteArrayList;

/** The base of the media sources: it keeps their listeners. */
public abstract class BaseMediaSource implements MediaSource {

    public final CopyOnWriteArrayList<AnalyticsCollector> listeners = new CopyOnWriteArrayList<>();

    /** Tells the listener about this source, on the handler's thread. */
    public void addEventListener(Handler handler, AnalyticsCollector listener) {
        listeners.add(listener);
    }

    @Override
    public void removeEventListener(AnalyticsCollector listener) {
        listeners.remove(listener);
    }
}
