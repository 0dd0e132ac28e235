/*
 * Maps a CommandType to a new CommandProcessor on each call and covers four types. Any other type
 * throws IllegalStateException.
 */
package app.processing;

import app.command.CommandProcessor;

import com.draranor.noisereducer.data.model.CommandType;

import kotlin.jvm.internal.Intrinsics;

public final class ProcessorFactory {
    public final CommandProcessor createProcessor(CommandType commandType) {
        Intrinsics.checkNotNullParameter(commandType, "commandType");
        switch (commandType) {
            case FILE_MERGE_COMMAND:
                return new FileMergeProcessor();
            case AUDIO_EXTRACT_COMMAND:
                return new AudioExtractProcessor();
            case VIDEO_CONVERT_COMMAND:
                return new VideoConvertProcessor();
            case AUDIO_CONVERT_COMMAND:
                return new AudioConvertProcessor();
            // Any other command type fails here instead of returning null.
            default:
                throw new IllegalStateException("Unimplemented command type");
        }
    }
}
