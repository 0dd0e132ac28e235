/*
 * Callbacks a player uses to report readiness, playback end, ExoPlayer playback errors and
 * play-state changes.
 */
package playerlistener

import com.google.android.exoplayer2.PlaybackException

/** Events of the video player. */
interface PlayerListener {
    fun onPlaybackReady()
    fun onPlaybackEnded()
    fun onPlayerError(error: PlaybackException)
    fun onPlayingChanged(isPlaying: Boolean)
}
