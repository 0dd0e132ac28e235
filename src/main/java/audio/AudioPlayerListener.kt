/*
 * onEmpty and onSkipped have empty defaults, so implementers may leave them out.
 */
package audio

/** Events of the audio player. */
interface AudioPlayerListener {
    fun onProgressUpdated(progress: Int)
    fun onAudioPlayingChanged(isPlaying: Boolean)
    fun onAudioPlaybackFailed()

    /** Playback reached the end. */
    fun onDenoiseReset()
    fun onEmpty() {}
    fun onSkipped() {}
}
