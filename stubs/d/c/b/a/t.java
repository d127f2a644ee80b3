/*
 * Stands in for the video player library (ExoPlayer 2.10.2 under shrunk names), which can't be
 * had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package d.c.b.a;

import android.os.Handler;
import android.os.Looper;

/** The player's core: its playback info p and the handler of its internal side, f.g.a. */
public class t {

    public final Internal f;
    public b0 p = new b0(1);
    public boolean n_2;
    public int m;

    public t(Looper looper) {
        f = new Internal(looper);
    }

    /** The playback info to move to, in the given state. */
    public b0 i(boolean resetPosition, boolean resetState, int playbackState) {
        return new b0(playbackState);
    }

    public void p(b0 playbackInfo, boolean positionDiscontinuity, int discontinuityReason,
                  int operationAcks, boolean seekProcessed) {
        p = playbackInfo;
    }

    /** The internal side: it takes messages on a real handler and plays nothing. */
    public static class Internal {

        public final HandlerHolder g;

        public Internal(Looper looper) {
            g = new HandlerHolder(new Handler(looper));
        }
    }

    public static class HandlerHolder {

        public final Handler a;

        public HandlerHolder(Handler a) {
            this.a = a;
        }
    }
}
