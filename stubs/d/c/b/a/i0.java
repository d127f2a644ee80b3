/*
 * Stands in for the video player library (ExoPlayer 2.10.2 under shrunk names), which can't be
 * had. Written from what AnalyzeResultCallback reaches; it plays nothing.
 */
package d.c.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import d.c.b.a.r0.p;
import d.c.b.a.u0.g_2;

import java.util.concurrent.CopyOnWriteArraySet;

/** The player. */
public class i0 {

    public final t c;
    public final d.c.b.a.k0.a_2 m = new d.c.b.a.k0.a_2();
    public final Handler d_4;
    public final d.c.b.a.l0.k n_2 = new d.c.b.a.l0.k();
    /** The views showing this player. */
    public final CopyOnWriteArraySet<Object> f = new CopyOnWriteArraySet<>();
    /** The media source being played. */
    public p u;
    public boolean playWhenReady;

    public i0(Context context, q renderersFactory, DefaultTrackSelector trackSelector, o loadControl,
              Object drmSessionManager, g_2 bandwidthMeter, d.c.b.a.k0.a_2.a_3 analyticsFactory,
              Looper looper) {
        c = new t(looper);
        d_4 = new Handler(looper);
    }

    /** Checks the calling thread; the stand-in has no thread of its own. */
    public void o() {
    }

    public boolean h() {
        return playWhenReady;
    }

    public void n(boolean playWhenReady, int playerCommand) {
        this.playWhenReady = playWhenReady && playerCommand != -1;
    }

    /** Releases the player: it goes back to idle. */
    public void j() {
        playWhenReady = false;
        c.p = new b0(1);
    }
}
