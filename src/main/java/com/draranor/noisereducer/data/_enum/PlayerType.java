/*
 * Tells apart noiseless and original players, each in video and audio form.
 */
package com.draranor.noisereducer.data._enum;

public enum PlayerType {
    NOISELESS_VIDEO_PLAYER,
    NOISELESS_AUDIO_PLAYER,
    ORIGINAL_VIDEO_PLAYER,
    ORIGINAL_AUDIO_PLAYER,
}
