/*
 * Stands in for the video player library (ExoPlayer 2.10.2 under shrunk names), which can't be
 * had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package d.c.b.a;

/** The playback info: f is the playback state (1 idle, 2 preparing). */
public class b0 {

    public final int f;

    public b0(int f) {
        this.f = f;
    }
}
