/*
 * Stands in for the video player library (ExoPlayer 2.10.2 and its player view with GL filters),
 * which can't be had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package com.daasuu.epf;

import android.content.Context;
import android.view.View;

import com.daasuu.epf.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;

/** The view a player shows its video in, through a GL filter; it draws nothing. */
public class EPlayerView extends View {

    /** The player shown here. */
    public SimpleExoPlayer player;
    /** The view's renderer, which draws its player. */
    public final Renderer renderer = new Renderer();
    public PlayerScaleType scaleType;
    public GlFilter filter;

    public EPlayerView(Context context) {
        super(context);
    }

    public void setPlayerScaleType(PlayerScaleType scaleType) {
        this.scaleType = scaleType;
        requestLayout();
    }

    /** Resumes drawing; there is nothing to draw. */
    public void onResume() {
    }

    public void setGlFilter(GlFilter filter) {
        this.filter = filter;
    }

    public static class Renderer {

        public SimpleExoPlayer player;
    }
}
