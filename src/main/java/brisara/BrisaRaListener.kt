/*
 * The sheet calls one method for each choice, and neither method carries data.
 */
package brisara

/** Choices of the import sheet: the audio library or the video library. */
interface BrisaRaListener {
    fun onAudioSelected()
    fun onVideoSelected()
}
