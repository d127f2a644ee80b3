/*
 * Stands in for the video player library (ExoPlayer 2.10.2 under shrunk names), which can't be
 * had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package d.c.b.a.u0;

import android.content.Context;

/** The data source factory. */
public class q {

    public final Context context;
    public final String userAgent;

    public q(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
