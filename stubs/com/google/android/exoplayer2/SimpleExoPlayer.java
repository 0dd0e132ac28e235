/* Stand-in for ExoPlayer 2's SimpleExoPlayer (not served): a plain player over
 * android.media.MediaPlayer that reports ready/ended, errors and playing changes to its listeners
 * and renders video into the surface a PlayerView hands it. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final List<Listener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private MediaItem mediaItem;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private boolean playWhenReady;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLoadControl(DefaultLoadControl loadControl) {
            // The load control is dropped, whereas ExoPlayer's builder would use it.
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
    }

    /** Opens the media item; listeners hear STATE_READY once it can play, or an error. */
    public void prepare() {
        releasePlayer();
        if (mediaItem == null) return;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // Only READY and later ENDED are reported here; ExoPlayer reports STATE_BUFFERING
            // first after prepare.
            for (Listener l : new ArrayList<>(listeners)) l.onPlaybackStateChanged(STATE_READY);
            if (playWhenReady) play();
        });
        player.setOnCompletionListener(mp -> {
            playWhenReady = false;
            for (Listener l : new ArrayList<>(listeners)) l.onIsPlayingChanged(false);
            for (Listener l : new ArrayList<>(listeners)) l.onPlaybackStateChanged(STATE_ENDED);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(new PlaybackException("MediaPlayer error " + what + "/" + extra, null, what));
            return true;
        });
        try {
            player.setDataSource(context, mediaItem.uri);
            if (surfaceHolder != null) player.setDisplay(surfaceHolder);
            player.prepareAsync();
        } catch (Exception e) {
            fail(new PlaybackException(e.getMessage(), e, 0));
        }
    }

    private void fail(PlaybackException error) {
        prepared = false;
        // Listeners get only onPlayerError; ExoPlayer also moves to STATE_IDLE and reports that
        // state change.
        for (Listener l : new ArrayList<>(listeners)) l.onPlayerError(error);
    }

    @Override
    public void play() {
        playWhenReady = true;
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            for (Listener l : new ArrayList<>(listeners)) l.onIsPlayingChanged(true);
        }
    }

    @Override
    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            for (Listener l : new ArrayList<>(listeners)) l.onIsPlayingChanged(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long positionMs) {
        // A seek before the media is prepared is dropped, whereas ExoPlayer keeps the position and
        // starts playback there.
        if (prepared) mediaPlayer.seekTo((int) positionMs);
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void release() {
        releasePlayer();
        listeners.clear();
    }
}
