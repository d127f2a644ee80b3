/*
 * Stands in for the video player library (ExoPlayer 2.10.2 and its player view with GL filters),
 * which can't be had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.daasuu.epf.filter;

/** The plain GL filter: the video as it is. */
public class GlFilter {
}
