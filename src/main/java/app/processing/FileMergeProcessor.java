/*
 * Builds an FfmpegCommand that merges two media files into the file named by
 * getOutputFileNameAfterMerge. The first input is ProcessInfo's output file location and the
 * second is the file resolved from the input URI. The video stream is copied only when that
 * resolved file's extension equals the merge output's extension.
 */
package app.processing;

import android.content.Context;
import android.net.Uri;

import app.command.CommandProcessor;
import resolver.MediaNameResolver;
import app.model.FfmpegCommand;
import app.model.ProcessInfo;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FileMergeProcessor implements CommandProcessor {
    public static final Companion companion = new Companion(null);

    public FfmpegCommand buildCommand(ProcessInfo processInfo, Context context) {
        Intrinsics.checkNotNullParameter(processInfo, "processInfo");
        Intrinsics.checkNotNullParameter(context, "context");
        // Audio from the first input, video from the second
        FfmpegCommand.Builder.ArgsBuilder argsBuilder = new FfmpegCommand.Builder.ArgsBuilder()
                .hideBanner()
                .overwriteOutput()
                .addInput(processInfo.getOutputFileLocation())
                .addInput(resolvePath(processInfo, context))
                .mapStream("0:a?")
                .mapStream("1:v?");
        // Only video may be copied; no audio copy option is added in either case.
        if (hasSameExtension(processInfo, context)) {
            argsBuilder.copyVideo();
        }
        String outputName = processInfo.getOutputFileNameAfterMerge();
        Intrinsics.checkNotNull(outputName);
        argsBuilder.setOutput(outputName);
        return argsBuilder.build();
    }

    private boolean hasSameExtension(ProcessInfo processInfo, Context context) {
        String resolvedPath = resolvePath(processInfo, context);
        // Same last-dot rule as the other processors: "clip.mp4" against "merged.mp4" gives ".mp4"
        // twice, so the video is copied. A name with no dot is compared whole.
        String inputExtension = resolvedPath.substring(Math.max(resolvedPath.lastIndexOf("."), 0));
        Intrinsics.checkNotNullExpressionValue(inputExtension, "this as java.lang.String).substring(startIndex)");
        String fileNameAfterMerge = processInfo.getOutputFileNameAfterMerge();
        Intrinsics.checkNotNull(fileNameAfterMerge);
        String outputExtension = fileNameAfterMerge.substring(Math.max(processInfo.getOutputFileNameAfterMerge().lastIndexOf("."), 0));
        Intrinsics.checkNotNullExpressionValue(outputExtension, "this as java.lang.String).substring(startIndex)");
        return Intrinsics.areEqual(inputExtension, outputExtension);
    }

    private String resolvePath(ProcessInfo processInfo, Context context) {
        return MediaNameResolver.Companion.resolve(Uri.parse(processInfo.getInputUri()), context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
