/*
 * Wraps one MediaPlayer, a main-looper ticker and a visualizer bound to the player's audio
 * session. The ticker reports the position every 100 ms and stops itself once playback halts.
 * After a failed setup or releasePlayer the player is null, so every call does nothing except
 * play, which reports onAudioPlaybackFailed.
 */
package audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.chibde.visualizer.LineBarVisualizer
import com.draranor.audio_video_noise_reducer.R

/**
 * Plays one source: the bundled noisy or denoised sample ("PLAY_SAMPLE_NOISY_FILE",
 * "PLAY_SAMPLE_DENOISED_FILE"), a content Uri, or a file path. The source is prepared at once, so
 * its duration is known after construction; an unreadable source reports onAudioPlaybackFailed.
 */
class AudioPlayer(
    private val context: Context,
    source: String,
    private val listener: AudioPlayerListener,
    private val visualizer: LineBarVisualizer
) {
    private var player: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (p.isPlaying) {
                listener.onProgressUpdated(p.currentPosition)
                handler.postDelayed(this, 100)
            }
        }
    }

    init {
        // Only the two sample keys map to raw resources. 0 marks any other source, which is then
        // used as a Uri or a path below.
        val sample = when (source) {
            "PLAY_SAMPLE_NOISY_FILE" -> R.raw.sample_noisy
            "PLAY_SAMPLE_DENOISED_FILE" -> R.raw.sample_denoised
            else -> 0
        }
        try {
            val p = MediaPlayer()
            // Assigned before setDataSource, so the catch block can release a player whose setup
            // failed partway.
            player = p
            when {
                sample != 0 -> p.setDataSource(context, Uri.parse("android.resource://${context.packageName}/$sample"))
                source.startsWith("content://") || source.startsWith("file://") ->
                    p.setDataSource(context, Uri.parse(source))
                else -> p.setDataSource(source)
            }
            p.setOnCompletionListener {
                handler.removeCallbacks(ticker)
                listener.onAudioPlayingChanged(false)
                listener.onDenoiseReset()
            }
            p.setOnErrorListener { _, _, _ ->
                listener.onAudioPlaybackFailed()
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            // prepare blocks the constructing thread until the source is ready.
            p.prepare()
            visualizer.setPlayer(p.audioSessionId)
        } catch (e: Exception) {
            player?.release()
            player = null
            listener.onAudioPlaybackFailed()
        }
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun play() {
        val p = player ?: return listener.onAudioPlaybackFailed()
        p.start()
        listener.onAudioPlayingChanged(true)
        handler.post(ticker)
    }

    fun pausePlayback() {
        val p = player ?: return
        // pause is only called while playing, because pausing a MediaPlayer that is not started is
        // an invalid state; the listener hears false either way.
        if (p.isPlaying) p.pause()
        handler.removeCallbacks(ticker)
        listener.onAudioPlayingChanged(false)
    }

    fun seekToPosition(position: Int) {
        player?.seekTo(position)
    }

    fun getMediaDuration(): Int = player?.duration ?: 0

    fun releasePlayer() {
        handler.removeCallbacks(ticker)
        player?.release()
        player = null
    }

    /** Safe after releasePlayer. */
    fun stopPlayer() {
        handler.removeCallbacks(ticker)
        // After stop, the MediaPlayer must be prepared again before play can start it.
        player?.stop()
    }

    fun release() = releasePlayer()
}
