/*
 * Holds the settings of one media processing job: the input source and its duration, audio and
 * video codec, sample rate, channel, bit rate and bit depth values, input and output locations and
 * names, a processor type and an FfmpegCommand. Jackson builds instances through the annotated
 * 19-argument constructor and reads and writes the private fields by their @JsonProperty names.
 * The shorter public constructors chain into that constructor and leave the omitted trailing
 * values null. Only command has a setter, and all 19 fields, command included, take part in
 * equals, hashCode and toString.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.draranor.noisereducer.domain.usecase.processExecutor.ProcessorType;

import java.util.Objects;

public final class ProcessInfo{
    @JsonProperty("inputUri")
    final private String inputUri;
    @JsonProperty("fileDurationInMillisecond")
    private final long fileDurationInMillisecond;
    @JsonProperty("audioCodec")
    private final String audioCodec;
    @JsonProperty("videoCodec")
    private final String videoCodec;
    @JsonProperty("inputFileLocation")
    private String inputFileLocation;
    @JsonProperty("outputFileLocation")
    private String outputFileLocation;
    @JsonProperty("audioSampleRate")
    private final String audioSampleRate;
    @JsonProperty("videoSampleRate")
    private final String videoSampleRate;
    @JsonProperty("outputFileFormat")
    private final String outputFileFormat;
    @JsonProperty("outputFileName")
    private final String outputFileName;
    @JsonProperty("fileNameAndExtension")
    private final String fileNameAndExtension;
    @JsonProperty("audioChannel")
    private final String audioChannel;
    @JsonProperty("videoChannel")
    private final String videoChannel;
    @JsonProperty("audioBitRate")
    private final String audioBitRate;
    @JsonProperty("videoBitRate")
    private final String videoBitRate;
    @JsonProperty("bitDepth")
    private final String bitDepth;
    @JsonProperty("outputFileNameAfterMerge")
    private final String outputFileNameAfterMerge;
    @JsonProperty("processorType")
    private final ProcessorType processorType;
    @JsonProperty("command")
    private transient FfmpegCommand command;

    public String getAudioChannel() {
        return audioChannel;
    }

    public String getAudioSampleRate() {
        return audioSampleRate;
    }

    /**
     * Returns null unless a command was passed to the full constructor or set later, because the
     * 16-argument, 17-argument and no-argument constructors all leave it null.
     */
    public FfmpegCommand getCommand() {
        return command;
    }

    public long getFileDurationInMillisecond() {
        return fileDurationInMillisecond;
    }

    public String getInputFileLocation() {
        return inputFileLocation;
    }

    public String getInputUri() {
        return inputUri;
    }

    public String getOutputFileFormat() {
        return outputFileFormat;
    }

    public String getOutputFileLocation() {
        return outputFileLocation;
    }

    public String getOutputFileNameAfterMerge() {
        return outputFileNameAfterMerge;
    }

    /**
     * Command feeds equals and hashCode, so replacing it changes both results; an instance changed
     * this way while it is held in a HashSet or used as a HashMap key is no longer found there
     * under its new hash.
     */
    public void setCommand(FfmpegCommand command) {
        this.command = command;
    }

    /**
     * Jackson deserializes through this constructor, matching each JSON property to the parameter
     * of the same name; a property absent from the JSON arrives as null, or as 0 for the primitive
     * duration. Values are stored exactly as given, with no checks or defaults.
     */
    @JsonCreator
    public ProcessInfo(@JsonProperty("inputUri") String inputUri,
                       @JsonProperty("fileDurationInMillisecond")long fileDurationInMillisecond,
                       @JsonProperty("audioCodec") String audioCodec,
                       @JsonProperty("videoCodec") String videoCodec,
                       @JsonProperty("inputFileLocation") String inputFileLocation,
                       @JsonProperty("outputFileLocation") String outputFileLocation,
                       @JsonProperty("audioSampleRate") String audioSampleRate,
                       @JsonProperty("videoSampleRate") String videoSampleRate,
                       @JsonProperty("outputFileFormat") String outputFileFormat,
                       @JsonProperty("outputFileName") String outputFileName,
                       @JsonProperty("fileNameAndExtension") String fileNameAndExtension,
                       @JsonProperty("audioChannel") String audioChannel,
                       @JsonProperty("videoChannel") String videoChannel,
                       @JsonProperty("audioBitRate") String audioBitRate,
                       @JsonProperty("videoBitRate") String videoBitRate,
                       @JsonProperty("bitDepth") String bitDepth,
                       @JsonProperty("outputFileNameAfterMerge") String outputFileNameAfterMerge,
                       @JsonProperty("processorType") ProcessorType processorType,
                       @JsonProperty("command") FfmpegCommand command) {
        this.inputUri = inputUri;
        this.fileDurationInMillisecond = fileDurationInMillisecond;
        this.audioCodec = audioCodec;
        this.videoCodec = videoCodec;
        this.inputFileLocation = inputFileLocation;
        this.outputFileLocation = outputFileLocation;
        this.audioSampleRate = audioSampleRate;
        this.videoSampleRate = videoSampleRate;
        this.outputFileFormat = outputFileFormat;
        this.outputFileName = outputFileName;
        this.fileNameAndExtension = fileNameAndExtension;
        this.audioChannel = audioChannel;
        this.videoChannel = videoChannel;
        this.audioBitRate = audioBitRate;
        this.videoBitRate = videoBitRate;
        this.bitDepth = bitDepth;
        this.outputFileNameAfterMerge = outputFileNameAfterMerge;
        this.processorType = processorType;
        this.command = command;
    }

    /**
     * Chains through the 17-argument constructor, so outputFileNameAfterMerge, processorType and
     * command all end up null.
     */
    public ProcessInfo(String inputUri, long fileDurationInMillisecond, String audioCodec, String videoCodec,
                       String inputFileLocation, String outputFileLocation, String audioSampleRate,
                       String videoSampleRate, String outputFileFormat, String outputFileName,
                       String fileNameAndExtension, String audioChannel, String videoChannel,
                       String audioBitRate, String videoBitRate, String bitDepth) {
        this(inputUri, fileDurationInMillisecond, audioCodec, videoCodec, inputFileLocation, outputFileLocation,
                audioSampleRate, videoSampleRate, outputFileFormat, outputFileName, fileNameAndExtension,
                audioChannel, videoChannel, audioBitRate, videoBitRate, bitDepth, null);
    }

    /**
     * Leaves processorType and command null; processorType can only be set through the full
     * constructor, while command can also be supplied later through setCommand.
     */
    public ProcessInfo(String inputUri, long fileDurationInMillisecond, String audioCodec, String videoCodec,
                       String inputFileLocation, String outputFileLocation, String audioSampleRate,
                       String videoSampleRate, String outputFileFormat, String outputFileName,
                       String fileNameAndExtension, String audioChannel, String videoChannel,
                       String audioBitRate, String videoBitRate, String bitDepth, String outputFileNameAfterMerge) {
        this(inputUri, fileDurationInMillisecond, audioCodec, videoCodec, inputFileLocation, outputFileLocation,
                audioSampleRate, videoSampleRate, outputFileFormat, outputFileName, fileNameAndExtension,
                audioChannel, videoChannel, audioBitRate, videoBitRate, bitDepth, outputFileNameAfterMerge, null, null);
    }

    /**
     * Gives the sixteen String fields from inputUri to bitDepth empty strings and the duration 0.
     * It leaves outputFileNameAfterMerge, processorType and command null, so
     * getOutputFileNameAfterMerge and getCommand return null even on a default instance.
     */
    public ProcessInfo() {
        this("",0L,"",
                "","","",
                "","","",
                "","","",
                "","","",
                "",
                null,null,
                null);
    }

    /**
     * Compares all 19 fields. References go through Objects.equals, so two nulls match, while the
     * duration and processorType use ==, which for processorType compares references. Because the
     * class is final, the instanceof test only accepts ProcessInfo itself, which keeps equals
     * symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProcessInfo)) return false;
        ProcessInfo other = (ProcessInfo) o;
        return Objects.equals(inputUri, other.inputUri)
                && fileDurationInMillisecond == other.fileDurationInMillisecond
                && Objects.equals(audioCodec, other.audioCodec)
                && Objects.equals(videoCodec, other.videoCodec)
                && Objects.equals(inputFileLocation, other.inputFileLocation)
                && Objects.equals(outputFileLocation, other.outputFileLocation)
                && Objects.equals(audioSampleRate, other.audioSampleRate)
                && Objects.equals(videoSampleRate, other.videoSampleRate)
                && Objects.equals(outputFileFormat, other.outputFileFormat)
                && Objects.equals(outputFileName, other.outputFileName)
                && Objects.equals(fileNameAndExtension, other.fileNameAndExtension)
                && Objects.equals(audioChannel, other.audioChannel)
                && Objects.equals(videoChannel, other.videoChannel)
                && Objects.equals(audioBitRate, other.audioBitRate)
                && Objects.equals(videoBitRate, other.videoBitRate)
                && Objects.equals(bitDepth, other.bitDepth)
                && Objects.equals(outputFileNameAfterMerge, other.outputFileNameAfterMerge)
                && processorType == other.processorType
                && Objects.equals(command, other.command);
    }

    /**
     * Hashes the same 19 fields that equals compares, so equal instances always get equal hashes;
     * int overflow in the multiplications wraps silently and does not break this.
     */
    @Override
    public int hashCode() {
        // Null fields hash to 0, as equals accepts them. The running multiply by 31 makes field
        // order matter. For example, inputUri "" (hash 0) then duration 1 gives 0*31+1 = 1.
        int result = Objects.hashCode(inputUri);
        // Long.hashCode XORs the high and low 32-bit halves, so a duration of 1 hashes to 1, and
        // 4294967296 (1 shifted left by 32) also hashes to 1.
        result = result * 31 + Long.hashCode(fileDurationInMillisecond);
        result = result * 31 + Objects.hashCode(audioCodec);
        result = result * 31 + Objects.hashCode(videoCodec);
        result = result * 31 + Objects.hashCode(inputFileLocation);
        result = result * 31 + Objects.hashCode(outputFileLocation);
        result = result * 31 + Objects.hashCode(audioSampleRate);
        result = result * 31 + Objects.hashCode(videoSampleRate);
        result = result * 31 + Objects.hashCode(outputFileFormat);
        result = result * 31 + Objects.hashCode(outputFileName);
        result = result * 31 + Objects.hashCode(fileNameAndExtension);
        result = result * 31 + Objects.hashCode(audioChannel);
        result = result * 31 + Objects.hashCode(videoChannel);
        result = result * 31 + Objects.hashCode(audioBitRate);
        result = result * 31 + Objects.hashCode(videoBitRate);
        result = result * 31 + Objects.hashCode(bitDepth);
        // The explicit null checks on these last three fields give the same result as
        // Objects.hashCode on the earlier ones.
        result = result * 31 + (outputFileNameAfterMerge == null ? 0 : outputFileNameAfterMerge.hashCode());
        result = result * 31 + (processorType == null ? 0 : processorType.hashCode());
        result = result * 31 + (command == null ? 0 : command.hashCode());
        return result;
    }

    /**
     * Lists every field in declaration order; null fields print as the word null through string
     * concatenation, and command prints through its own toString.
     */
    @Override
    public String toString() {
        return "ProcessInfo(inputUri=" + inputUri + ", fileDurationInMillisecond=" + fileDurationInMillisecond
                + ", audioCodec=" + audioCodec + ", videoCodec=" + videoCodec
                + ", inputFileLocation=" + inputFileLocation + ", outputFileLocation=" + outputFileLocation
                + ", audioSampleRate=" + audioSampleRate + ", videoSampleRate=" + videoSampleRate
                + ", outputFileFormat=" + outputFileFormat + ", outputFileName=" + outputFileName
                + ", fileNameAndExtension=" + fileNameAndExtension + ", audioChannel=" + audioChannel
                + ", videoChannel=" + videoChannel + ", audioBitRate=" + audioBitRate
                + ", videoBitRate=" + videoBitRate + ", bitDepth=" + bitDepth
                + ", outputFileNameAfterMerge=" + outputFileNameAfterMerge + ", processorType=" + processorType
                + ", command=" + command + ")";
    }

}
