/*
 * Stands in for the video player library (ExoPlayer 2.10.2), which can't be had. Written from
 * what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

/** A media source read from one uri; nothing is read. */
public class ExtractorMediaSource extends BaseMediaSource {

    public final Uri uri;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory,
                                DefaultLoadErrorHandlingPolicy loadErrorPolicy, String customCacheKey,
                                int continueLoadingCheckIntervalBytes, Object tag) {
        this.uri = uri;
    }
}
