// Stand-in for the FFmpeg kit (com.arthenica:ffmpeg-kit), which is not served by a registry: it
// hands the arguments to the machine's ffmpeg binary (Debian's /usr/bin/ffmpeg) as a process.
package com.arthenica.ffmpegkit;

import java.io.File;

/**
 * Runs ffmpeg commands on background threads. The session reports elapsed output time through
 * the statistics callback, then completes once.
 */
public final class FFmpegKit {
    private FFmpegKit() {
    }

    static String binary() {
        String path = System.getProperty("ffmpeg.path", "/usr/bin/ffmpeg");
        return new File(path).exists() ? path : "ffmpeg";
    }

    public static FFmpegSession executeWithArgumentsAsync(String[] arguments,
                                                          FFmpegSessionCompleteCallback completeCallback,
                                                          StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(arguments);
        // Each call starts its own daemon thread here, whereas ffmpeg-kit runs async sessions on a
        // shared executor.
        Thread thread = new Thread(() -> {
            session.run(statisticsCallback);
            if (completeCallback != null) {
                completeCallback.apply(session);
            }
        }, "ffmpeg-session-" + session.getSessionId());
        thread.setDaemon(true);
        thread.start();
        return session;
    }

    public static void cancel(long sessionId) {
        FFmpegSession session = FFmpegSession.find(sessionId);
        if (session != null) {
            session.cancel();
        }
    }
}
