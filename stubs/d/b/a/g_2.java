/*
 * Stands in for the video player library (ExoPlayer 2.10.2 and its player view with GL filters,
 * under shrunk names), which can't be had. Written from what AnalyzeResultCallback reaches; it
 * plays nothing.
 */
package d.b.a;

/** How the player view scales the video. */
public enum g_2 {
    RESIZE_FIT_HEIGHT
}
