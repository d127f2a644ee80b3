/*
 * Stands in for the video player library (ExoPlayer 2.10.2 under shrunk names), which can't be
 * had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package d.c.b.a.r0;

import d.c.b.a.k0.a_2;

/** A media source. */
public interface p {

    /** Stops telling the listener about this source. */
    void e(a_2 listener);
}
