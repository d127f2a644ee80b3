/*
 * Stands in for the video player library (ExoPlayer 2.10.2 under shrunk names), which can't be
 * had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package d.c.b.a.u0;

import android.content.Context;

/** The bandwidth meter the app shares; it measures nothing. */
public class o implements g_2 {

    public o(Context context, long initialEstimate, int maxWeight, long clockOffset,
             boolean resetOnNetworkTypeChange) {
    }

    /** Its builder: the settings a new meter is made with. */
    public static class a_2 {

        public final Context a;
        public long b = 1000000;
        public int c = 2000;
        public long d_4;

        public a_2(Context context) {
            a = context.getApplicationContext();
        }
    }
}
