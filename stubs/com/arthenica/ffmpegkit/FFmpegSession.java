// Stand-in for the FFmpeg kit's session (com.arthenica:ffmpeg-kit is not served by a registry):
// one run of the machine's ffmpeg binary.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the machine's ffmpeg program as a separate process, with -nostdin, input from /dev/null and
 * its error stream merged into its output, where ffmpeg-kit runs FFmpeg inside the app's own
 * process. Progress comes only from the time= field of ffmpeg's printed statistics lines.
 */
public final class FFmpegSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, FFmpegSession> RUNNING = new ConcurrentHashMap<>();
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2})(?:\\.(\\d+))?");
    /**
     * getOutput keeps only the last 30 lines here, unlike ffmpeg-kit, whose getOutput returns the
     * whole session log.
     */
    private static final int KEPT_LINES = 30;

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String[] arguments;
    private final List<String> lines = new ArrayList<>();
    private volatile Process process;
    private volatile boolean cancelled;
    private volatile ReturnCode returnCode;

    FFmpegSession(String[] arguments) {
        this.arguments = arguments.clone();
        RUNNING.put(sessionId, this);
    }

    static FFmpegSession find(long sessionId) {
        return RUNNING.get(sessionId);
    }

    public long getSessionId() {
        return sessionId;
    }

    /** Null until the session has completed. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** The last lines ffmpeg printed. */
    public synchronized String getOutput() {
        return String.join("\n", lines);
    }

    void run(StatisticsCallback statisticsCallback) {
        try {
            List<String> command = new ArrayList<>();
            command.add(FFmpegKit.binary());
            command.add("-nostdin");
            for (String argument : arguments) {
                command.add(argument);
            }
            ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
            synchronized (this) {
                if (cancelled) {
                    returnCode = new ReturnCode(ReturnCode.CANCEL);
                    return;
                }
                process = builder.start();
            }
            readOutput(process.getInputStream(), statisticsCallback);
            int exit = process.waitFor();
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : exit);
        } catch (Exception e) {
            addLine("ffmpeg unavailable: " + e);
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : 1);
        } finally {
            RUNNING.remove(sessionId);
        }
    }

    /** ffmpeg ends its statistics lines with '\r', its log lines with '\n'. */
    private void readOutput(InputStream stream, StatisticsCallback statisticsCallback) throws Exception {
        Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            if (line.length() == 0) {
                continue;
            }
            String text = line.toString();
            line.setLength(0);
            addLine(text);
            Matcher matcher = TIME.matcher(text);
            if (statisticsCallback != null && matcher.find()) {
                statisticsCallback.apply(new Statistics(toMillis(matcher)));
            }
        }
    }

    private static double toMillis(Matcher m) {
        String fraction = m.group(4) == null ? "0" : m.group(4);
        double seconds = Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Long.parseLong(m.group(3)) + Double.parseDouble("0." + fraction);
        return seconds * 1000;
    }

    private synchronized void addLine(String text) {
        lines.add(text);
        if (lines.size() > KEPT_LINES) {
            lines.remove(0);
        }
    }

    synchronized void cancel() {
        cancelled = true;
        if (process != null) {
            process.destroyForcibly();
        }
    }
}
