// Stand-in for the FFmpeg kit's StatisticsCallback (com.arthenica:ffmpeg-kit is not served by a registry).
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
