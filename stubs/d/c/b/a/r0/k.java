/*
 * Stands in for the video player library (ExoPlayer 2.10.2 under shrunk names), which can't be
 * had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package d.c.b.a.r0;

import android.os.Handler;

import d.c.b.a.k0.a_2;

import java.util.concurrent.CopyOnWriteArrayList;

/** The base of the media sources: it keeps their listeners. */
public abstract class k implements p {

    public final CopyOnWriteArrayList<a_2> listeners = new CopyOnWriteArrayList<>();

    /** Tells the listener about this source, on the handler's thread. */
    public void g(Handler handler, a_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void e(a_2 listener) {
        listeners.remove(listener);
    }
}
