/*
 * Builds an ordered list of ffmpeg command-line arguments through a fluent builder. ArgsBuilder
 * owns one FfmpegCommand from creation, and each of its methods appends a flag and its value to
 * that command's params list in the order called. Callers must therefore chain inputs, options and
 * output in the sequence ffmpeg expects. build hands back that same object, and toStringArray
 * turns the list into a String array for a process runner.
 */
package app.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FfmpegCommand {
    /**
     * DEFAULT is a Builder, which has no members of its own; argument lists are made with a new
     * ArgsBuilder.
     */
    public static final Builder DEFAULT = new Builder(null);

    @SerializedName(value = "params")
    private final ArrayList<String> params;

    private FfmpegCommand() {
        this.params = new ArrayList<>();
    }

    public FfmpegCommand(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Returns the live list, not a copy, which is how ArgsBuilder appends to it.
     */
    public final ArrayList<String> getParams() {
        return this.params;
    }

    public final String[] toStringArray() {
        // Copies the current arguments, so later appends do not change an array already returned.
        return params.toArray(new String[0]);
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final class ArgsBuilder {

            /**
             * Created once per ArgsBuilder; every appending method writes into this one instance.
             */
            private final FfmpegCommand command = new FfmpegCommand( null);

            public final ArgsBuilder addAudioChannels(String channelNumber) {
                Intrinsics.checkNotNullParameter(channelNumber, "channelNumber");
                this.command.getParams().add("-ac");
                this.command.getParams().add(channelNumber);
                return this;
            }

            public final ArgsBuilder copyAudio() {
                this.command.getParams().add("-acodec");
                this.command.getParams().add("copy");
                return this;
            }

            public final ArgsBuilder setAudioRate(String rate) {
                Intrinsics.checkNotNullParameter(rate, "rate");
                this.command.getParams().add("-ar");
                this.command.getParams().add(rate);
                return this;
            }

            public final FfmpegCommand build() {
                // Returns the builder's own command rather than a copy, so appending after build
                // still changes the returned object.
                return this.command;
            }

            public final ArgsBuilder overwriteOutput() {
                this.command.getParams().add("-y");
                return this;
            }

            public final ArgsBuilder setFrameRate(String rate) {
                Intrinsics.checkNotNullParameter(rate, "rate");
                this.command.getParams().add("-r");
                this.command.getParams().add(rate);
                return this;
            }

            public final ArgsBuilder hideBanner() {
                this.command.getParams().add("-hide_banner");
                return this;
            }

            public final ArgsBuilder addInput(String inputFileLocation) {
                Intrinsics.checkNotNullParameter(inputFileLocation, "inputFileLocation");
                this.command.getParams().add("-i");
                this.command.getParams().add(inputFileLocation);
                return this;
            }

            public final ArgsBuilder mapStream(String stream) {
                Intrinsics.checkNotNullParameter(stream, "stream");
                this.command.getParams().add("-map");
                this.command.getParams().add(stream);
                return this;
            }

            public final ArgsBuilder setOutput(String outputFileLocation) {
                Intrinsics.checkNotNullParameter(outputFileLocation, "outputFileLocation");
                // Appends only the path, with no flag before it, so its meaning comes from its
                // position after the options chained earlier.
                this.command.getParams().add(outputFileLocation);
                return this;
            }

            public final ArgsBuilder copyVideo() {
                this.command.getParams().add("-vcodec");
                this.command.getParams().add("copy");
                return this;
            }
        }
    }
}
