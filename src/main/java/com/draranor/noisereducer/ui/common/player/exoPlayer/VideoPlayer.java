/*
 * Wraps one SimpleExoPlayer and turns its events into PlayerListener calls for the listeners held
 * by BasePlayer. The constructor builds the player and registers this object as its listener, so
 * every event below arrives without further setup. The control methods forward straight to the
 * player. The expected order is load, then play, pause or seekTo as needed, and release at the
 * end.
 */
package com.draranor.noisereducer.ui.common.player.exoPlayer;

import android.app.Activity;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import playerbase.BasePlayer;

import playerlistener.PlayerListener;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoPlayer extends BasePlayer<PlayerListener> implements Player.Listener {
    public static final Companion Companion = new Companion(null);
    private final SimpleExoPlayer player;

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
        Intrinsics.checkNotNullParameter(activity, "activity");
        // With false, the buffer size limit takes priority over the buffer duration targets when
        // the player decides whether to keep loading.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setPrioritizeTimeOverSizeThresholds(false).build();
        Intrinsics.checkNotNullExpressionValue(loadControl, "builder.setPrioritizeTim…Thresholds(false).build()");
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(activity).setLoadControl(loadControl).build();
        Intrinsics.checkNotNullExpressionValue(exoPlayer, "Builder(activity).setLoa…trol(loadControl).build()");
        this.player = exoPlayer;
        // Without this registration, none of the override methods below would ever be called.
        this.player.addListener(this);
    }

    public final SimpleExoPlayer getPlayer() {
        return this.player;
    }

    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    public void play() {
        this.player.play();
    }

    public void pause() {
        this.player.pause();
    }

    public void load(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "filepath");
        // setMediaItem replaces any earlier item. prepare starts loading, and once the player
        // reaches STATE_READY, listeners get onPlaybackReady.
        this.player.setMediaItem(MediaItem.fromUri(uri));
        this.player.prepare();
    }

    public void release() {
        // After release the player cannot be used again, so this object must not be used
        // afterwards either.
        this.player.release();
    }

    public void seekTo(long positionMs) {
        // The position is in milliseconds within the current media item.
        this.player.seekTo(positionMs);
    }

    @Override // Player.Listener
    public void onPlaybackStateChanged(int state) {
        // The default handling runs first. Only STATE_READY, passed on as ready, and STATE_ENDED,
        // passed on as ended, reach listeners. Other states reach no listener.
        Player.Listener.super.onPlaybackStateChanged(state);
        for (PlayerListener listener : getListeners()) {
            if (state == Player.STATE_READY) {
                listener.onPlaybackReady();
            } else if (state == Player.STATE_ENDED) {
                listener.onPlaybackEnded();
            }
        }
    }

    @Override // Player.Listener
    public void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Player.Listener.super.onPlayerError(error);
        // Each listener receives the same error object after the default handling has run.
        for (PlayerListener listener : getListeners()) {
            listener.onPlayerError(error);
        }
    }

    @Override // Player.Listener
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
        // This fires both when playback starts and when it stops; for example, pause() leads to
        // onPlayingChanged(false).
        for (PlayerListener listener : getListeners()) {
            listener.onPlayingChanged(isPlaying);
        }
    }
}
