// Stand-in for the FFmpeg kit's statistics (com.arthenica:ffmpeg-kit is not served by a
// registry): how far ffmpeg has got in its output.
package com.arthenica.ffmpegkit;

/**
 * Holds only the time here, unlike ffmpeg-kit's Statistics, which also reports frame number, size,
 * bitrate and speed.
 */
public final class Statistics {
    private final double time;

    public Statistics(double time) {
        this.time = time;
    }

    /** Output time reached, in milliseconds. */
    public double getTime() {
        return time;
    }
}
