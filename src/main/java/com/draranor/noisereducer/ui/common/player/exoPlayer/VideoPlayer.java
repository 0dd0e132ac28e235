package com.draranor.noisereducer.ui.common.player.exoPlayer;

import android.app.Activity;
import android.net.Uri;

import n4.h1_2;
import n4.k1_2;
import n4.k_2;
import n4.t1_2;
import n4.x0_2;

import playerbase.BasePlayer;

import playerlistener.PlayerListener;

import ub.DefaultConstructorMarker;
import ub.Intrinsics;

/**
 * Wraps one player object and relays its readiness, end, error and playing changes to the
 * listeners held by BasePlayer.
 */
public final class VideoPlayer extends BasePlayer<PlayerListener> implements k1_2.e_2 {
    public static final Companion Companion = new Companion(null);
    private final t1_2 player;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public enum State {
        PLAYING,
        PAUSED,
        IDLE
    }

    public VideoPlayer(Activity activity) {
        Intrinsics.e(activity, "activity");
        k_2 loadControl = new k_2.a_2().b(false).a();
        Intrinsics.d(loadControl, "builder.setPrioritizeTim…Thresholds(false).build()");
        t1_2 build = new t1_2.b_2(activity).A(loadControl).z();
        Intrinsics.d(build, "Builder(activity).setLoa…trol(loadControl).build()");
        this.player = build;
        // Registers this object for player events. Without it, none of the overrides below run and
        // listeners hear nothing.
        this.player.y(this);
    }

    public final t1_2 getPlayer() {
        return this.player;
    }

    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    public void play() {
        this.player.c0();
    }

    public void pause() {
        this.player.d0();
    }

    public void load(Uri uri) {
        Intrinsics.e(uri, "filepath");
        this.player.j0(x0_2.b(uri));
        this.player.a();
    }

    public void release() {
        this.player.f1();
    }

    public void seekTo(long positionMs) {
        this.player.q(positionMs);
    }

    @Override // n4.k1_2.e_2
    public void i(int state) {
        // The default handling runs first. Only state 3, passed on as ready, and state 4, passed
        // on as ended, reach listeners. Other states reach no listener.
        k1_2.e_2.super.i(state);
        for (PlayerListener listener : getListeners()) {
            if (state == 3) {
                listener.onPlaybackReady();
            } else if (state == 4) {
                listener.onPlaybackEnded();
            }
        }
    }

    @Override // n4.k1_2.e_2
    public void u(h1_2 error) {
        Intrinsics.e(error, "error");
        // The default handling runs before each listener receives the same error object.
        k1_2.e_2.super.u(error);
        for (PlayerListener listener : getListeners()) {
            listener.onPlayerError(error);
        }
    }

    @Override // n4.k1_2.e_2
    public void z(boolean isPlaying) {
        k1_2.e_2.super.z(isPlaying);
        for (PlayerListener listener : getListeners()) {
            listener.onPlayingChanged(isPlaying);
        }
    }
}
