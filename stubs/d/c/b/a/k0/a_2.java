/*
 * Stands in for the video player library (ExoPlayer 2.10.2 under shrunk names), which can't be
 * had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package d.c.b.a.k0;

/** The analytics collector; it records nothing. */
public class a_2 {

    /** Called when a new media source takes the old one's place. */
    public void G() {
    }

    /** Its factory. */
    public static class a_3 {
    }
}
