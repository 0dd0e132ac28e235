/*
 * Names the kinds of command: convert, extract, merge and denoise.
 */
package com.draranor.noisereducer.data.model;

public enum CommandType {
    AUDIO_CONVERT_COMMAND,
    AUDIO_EXTRACT_COMMAND,
    FILE_MERGE_COMMAND,
    AUDIO_DENOISE,
    VIDEO_DENOISE,
    VIDEO_CONVERT_COMMAND,
    DENOISE,
}
