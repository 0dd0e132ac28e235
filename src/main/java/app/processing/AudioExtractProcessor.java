/*
 * Builds an FfmpegCommand whose only arguments are the banner and overwrite flags, the input and
 * the output location from ProcessInfo. It adds no codec or stream-mapping options.
 */
package app.processing;

import android.content.Context;
import android.net.Uri;

import app.command.CommandProcessor;
import resolver.MediaNameResolver;
import app.model.FfmpegCommand;
import app.model.ProcessInfo;

import kotlin.jvm.internal.Intrinsics;

public final class AudioExtractProcessor implements CommandProcessor {
    public FfmpegCommand buildCommand(ProcessInfo processInfo, Context context) {
        Intrinsics.checkNotNullParameter(processInfo, "processInfo");
        Intrinsics.checkNotNullParameter(context, "context");
        FfmpegCommand.Builder.ArgsBuilder builder = new FfmpegCommand.Builder.ArgsBuilder()
                .hideBanner()
                .overwriteOutput()
                .addInput(resolvePath(processInfo, context))
                .setOutput(processInfo.getOutputFileLocation());
        return builder.build();
    }

    /**
     * Unlike the convert processors, this always resolves the input from the URI and ignores any
     * input file location.
     */
    private String resolvePath(ProcessInfo processInfo, Context context) {
        return MediaNameResolver.Companion.resolve(Uri.parse(processInfo.getInputUri()), context);
    }
}
