/*
 * Stands in for the video player library (ExoPlayer 2.10.2 and its player view with GL filters,
 * under shrunk names), which can't be had. Written from what AnalyzeResultCallback reaches; it
 * plays nothing.
 */
package com.daasuu.epf;

import android.content.Context;
import android.view.View;

import d.b.a.g_2;
import d.c.b.a.i0;

/** The view a player shows its video in, through a GL filter; it draws nothing. */
public class EPlayerView extends View {

    /** The player shown here. */
    public i0 b;
    /** The view's renderer, which draws the player r. */
    public final Renderer a = new Renderer();
    public g_2 scaleType;
    public d.b.a.j.a_2 filter;

    public EPlayerView(Context context) {
        super(context);
    }

    public void setPlayerScaleType(g_2 scaleType) {
        this.scaleType = scaleType;
        requestLayout();
    }

    /** Resumes drawing; there is nothing to draw. */
    public void onResume() {
    }

    public void setGlFilter(d.b.a.j.a_2 filter) {
        this.filter = filter;
    }

    public static class Renderer {

        public i0 r;
    }
}
