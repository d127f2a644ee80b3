/*
 * Stands in for the video player library (ExoPlayer 2.10.2 and its player view with GL filters,
 * under shrunk names), which can't be had. Written from what AnalyzeResultCallback reaches; it
 * plays nothing.
 */
package d.b.a;

import d.c.b.a.u0.g_2;

/** Holds the bandwidth meter the app's players share, a, made on first use. */
public class f_2 {

    public static g_2 a;
}
