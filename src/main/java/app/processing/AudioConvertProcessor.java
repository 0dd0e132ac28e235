/*
 * Builds an FfmpegCommand that converts one input file to the output file location held in
 * ProcessInfo. The input path comes from resolvePath: the input file location when set, otherwise
 * a name resolved from the input URI. Channel count and sample rate are added only when non-empty.
 * Streams are copied instead of re-encoded when the input and output share an extension other than
 * .wav.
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

public final class AudioConvertProcessor implements CommandProcessor {
    public FfmpegCommand buildCommand(ProcessInfo processInfo, Context context) {
        Intrinsics.checkNotNullParameter(processInfo, "processInfo");
        Intrinsics.checkNotNullParameter(context, "context");
        FfmpegCommand.Builder.ArgsBuilder argsBuilder = new FfmpegCommand.Builder.ArgsBuilder()
                .hideBanner()
                .overwriteOutput()
                .addInput(resolvePath(processInfo, context));

        // An empty string means no value, so the option is left out of the command.
        if (!Intrinsics.areEqual(processInfo.getAudioChannel(), "")) {
            argsBuilder.addAudioChannels(processInfo.getAudioChannel());
        }
        if (!Intrinsics.areEqual(processInfo.getAudioSampleRate(), "")) {
            argsBuilder.setAudioRate(processInfo.getAudioSampleRate());
        }
        // Same extension as the output (other than WAV): copy the streams
        if (hasSameNonWavExtension(processInfo, context)) {
            argsBuilder.copyVideo().copyAudio();
        }
        argsBuilder.setOutput(processInfo.getOutputFileLocation());
        return argsBuilder.build();
    }

    /**
     * Compares the extensions taken from the last dot onward, case-sensitively: "/x/song.mp3" and
     * "out.mp3" both give ".mp3", so this returns true. A path without a dot yields the whole
     * path, because lastIndexOf returns -1 and Math.max turns it into 0.
     */
    private boolean hasSameNonWavExtension(ProcessInfo processInfo, Context context) {
        // Resolves the input again, so a URI-based input is resolved twice for each command.
        String resolvedPath = resolvePath(processInfo, context);
        String inputExtension = resolvedPath.substring(Math.max(resolvedPath.lastIndexOf("."), 0));
        Intrinsics.checkNotNullExpressionValue(inputExtension, "this as java.lang.String).substring(startIndex)");
        String outputFileLocation = processInfo.getOutputFileLocation();
        Intrinsics.checkNotNull(outputFileLocation);
        String outputExtension = outputFileLocation.substring(Math.max(processInfo.getOutputFileLocation().lastIndexOf("."), 0));
        Intrinsics.checkNotNullExpressionValue(outputExtension, "this as java.lang.String).substring(startIndex)");
        // Built from FileFormat.WAV's text, lowercased, with a leading dot, to match the extension
        // form above.
        String wavExt = "." + FileFormat.WAV.toString().toLowerCase(Locale.US);
        return Intrinsics.areEqual(inputExtension, outputExtension) && !Intrinsics.areEqual(inputExtension, wavExt);
    }

    private String resolvePath(ProcessInfo processInfo, Context context) {
        return Intrinsics.areEqual(processInfo.getInputFileLocation(), "")
                ? MediaNameResolver.Companion.resolve(Uri.parse(processInfo.getInputUri()), context)
                : processInfo.getInputFileLocation();
    }
}
