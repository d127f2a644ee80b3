/*
 * Stands in for the video player library (ExoPlayer 2.10.2 and its player view with GL filters),
 * which can't be had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.daasuu.epf;

/** How the player view scales the video. */
public enum PlayerScaleType {
    RESIZE_FIT_HEIGHT
}
