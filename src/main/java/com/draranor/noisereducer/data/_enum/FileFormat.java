/*
 * Lists the media container and audio formats as plain constants.
 */
package com.draranor.noisereducer.data._enum;

public enum FileFormat {
    GP3,
    AVI,
    WEBM,
    MP3,
    MP4,
    MPG,
    MOV,
    MTS,
    MKV,
    M4V,
    MPEG,
    PCM,
    WAV,
    WMV,
    VOB;
}
