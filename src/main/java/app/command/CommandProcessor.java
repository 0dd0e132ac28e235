/*
 * Each implementation turns a ProcessInfo, with a Context, into an FfmpegCommand for its type.
 */
package app.command;

import android.content.Context;

import app.model.FfmpegCommand;
import app.model.ProcessInfo;

/**
 * Builds the FFmpeg arguments of one command type.
 */
public interface CommandProcessor {
    FfmpegCommand buildCommand(ProcessInfo processInfo, Context context);
}
