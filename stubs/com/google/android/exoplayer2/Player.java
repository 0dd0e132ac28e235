/* Stand-in for ExoPlayer 2's Player (not served): the listener and the two states the app reads. */
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {}

        default void onPlayerError(PlaybackException error) {}

        default void onIsPlayingChanged(boolean isPlaying) {}
    }

    void addListener(Listener listener);

    void play();

    void pause();

    boolean isPlaying();

    void seekTo(long positionMs);

    void release();
}
