/*
 * Stands in for the video player library (ExoPlayer 2.10.2 under shrunk names), which can't be
 * had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package d.c.b.a.l0;

/** The audio focus manager: d_4 is the focus asked for, 0 none; it holds no focus. */
public class k {

    public int d_4;

    public void a(boolean playWhenReady) {
    }
}
