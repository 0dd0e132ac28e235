/*
 * Builds an FfmpegCommand that converts a video input to ProcessInfo's output file location. Like
 * the audio converter, it uses the input file location when set and otherwise resolves the input
 * URI. It copies both streams when the input and output extensions match, here with no WAV
 * exception. MPG output also gets a fixed frame rate of 30.
 */
package app.processing;

import android.content.Context;
import android.net.Uri;

import app.command.CommandProcessor;
import resolver.MediaNameResolver;
import app.model.FfmpegCommand;
import app.model.ProcessInfo;

import com.draranor.noisereducer.data._enum.FileFormat;

import java.util.Locale;


import kotlin.jvm.internal.Intrinsics;

public final class VideoConvertProcessor implements CommandProcessor {
    public FfmpegCommand buildCommand(ProcessInfo processInfo, Context context) {
        Intrinsics.checkNotNullParameter(processInfo, "processInfo");
        Intrinsics.checkNotNullParameter(context, "context");
        FfmpegCommand.Builder.ArgsBuilder argsBuilder = new FfmpegCommand.Builder.ArgsBuilder()
                .hideBanner()
                .overwriteOutput()
                .addInput(resolvePath(processInfo, context));
        if (hasSameExtension(processInfo, context)) {
            argsBuilder.copyVideo().copyAudio();
        }
        // This check is separate from the copy decision, so both options can be added together.
        if (isMpgOutput(processInfo)) {
            argsBuilder.setFrameRate("30");
        }
        argsBuilder.setOutput(processInfo.getOutputFileLocation());
        return argsBuilder.build();
    }

    /**
     * Compares the output format field, not the output path's extension, with FileFormat.MPG's
     * lowercased text. The comparison is case-sensitive.
     */
    private boolean isMpgOutput(ProcessInfo processInfo) {
        return Intrinsics.areEqual(processInfo.getOutputFileFormat(), FileFormat.MPG.toString().toLowerCase(Locale.US));
    }

    private boolean hasSameExtension(ProcessInfo processInfo, Context context) {
        String resolvedPath = resolvePath(processInfo, context);
        // The extension is everything from the last dot: "in.mkv" against "out.mkv" matches, but
        // "in.MKV" does not.
        String inputExtension = resolvedPath.substring(Math.max(resolvedPath.lastIndexOf("."), 0));
        Intrinsics.checkNotNullExpressionValue(inputExtension, "this as java.lang.String).substring(startIndex)");
        String outputFileLocation = processInfo.getOutputFileLocation();
        Intrinsics.checkNotNull(outputFileLocation);
        String outputExtension = outputFileLocation.substring(Math.max(processInfo.getOutputFileLocation().lastIndexOf("."), 0));
        Intrinsics.checkNotNullExpressionValue(outputExtension, "this as java.lang.String).substring(startIndex)");
        return Intrinsics.areEqual(inputExtension, outputExtension);
    }

    private String resolvePath(ProcessInfo processInfo, Context context) {
        return Intrinsics.areEqual(processInfo.getInputFileLocation(), "")
                ? MediaNameResolver.Companion.resolve(Uri.parse(processInfo.getInputUri()), context)
                : processInfo.getInputFileLocation();
    }
}
