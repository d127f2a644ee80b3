/*
 * Stands in for the video player library (ExoPlayer 2.10.2 under shrunk names), which can't be
 * had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package d.c.b.a.r0;

import android.net.Uri;

import d.c.b.a.o0.e_2;
import d.c.b.a.u0.q;
import d.c.b.a.u0.t;

/** A media source read from one uri; nothing is read. */
public class s extends k {

    public final Uri uri;

    public s(Uri uri, q dataSourceFactory, e_2 extractorsFactory, t loadErrorPolicy,
             String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag) {
        this.uri = uri;
    }
}
