// Stand-in for the FFmpeg kit's FFmpegSessionCompleteCallback (com.arthenica:ffmpeg-kit is not served by a registry).
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
