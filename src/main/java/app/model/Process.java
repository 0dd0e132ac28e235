/*
 * Represents one processing step, or a tree of them through processlist, with its info, current
 * status, processor type, position index and error message. Gson maps fields by their
 * SerializedName keys, and Jackson builds instances through the six-argument JsonCreator
 * constructor. The shorter constructors fill index -1 and an empty error message. Status, index
 * and error message can change after construction, and all six fields feed equals and hashCode, so
 * changing one changes both results.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.draranor.noisereducer.domain.usecase.processExecutor.ProcessorType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Process implements Serializable {

    @SerializedName(value = "errorMessage")
    private String errorMessage;
    @SerializedName(value = "processIndex")
    private int processIndex;
    @SerializedName(value = "processInfo")
    private final ProcessInfo processInfo;
    /**
     * Child steps of this same type; may be null, which equals and hashCode allow for.
     */
    @SerializedName(value = "processlist")
    private ArrayList<Process> processlist;
    @SerializedName(value = "processorType")
    private ProcessorType processorType;
    @SerializedName(value = "status")
    private ProcessStatus status;

    public Process() {
        // Mask 63 sets all six low bits, so every argument takes its default: a new ProcessInfo,
        // an IdleStatus, AUDIO_CONVERTOR, a null list, index -1 and an empty error message.
        this(null, null, null, null, 0, null, 63, null);
    }

    public Process(ProcessInfo processInfo, ProcessStatus status, ProcessorType processorType) {
        this(processInfo, status, processorType, null, -1, "");
    }

    public Process(ProcessInfo processInfo, ProcessStatus status, ProcessorType processorType, List<Process> processes) {
        // Copies the given list into a new ArrayList, so later changes to the caller's list do not
        // reach this object; the elements themselves are shared.
        this(processInfo, status, processorType, processes == null ? null : new ArrayList<>(processes), -1, "");
    }

    @JsonCreator
    public Process(@JsonProperty("processInfo") ProcessInfo processInfo, @JsonProperty("status") ProcessStatus status, @JsonProperty("processorType") ProcessorType processorType, @JsonProperty("processlist") ArrayList<Process> arrayList, @JsonProperty("processIndex") int processIndex, @JsonProperty("errorMessage") String errorMessage) {
        // Only the first three arguments are required; the list and error message may be null.
        Intrinsics.checkNotNullParameter(processInfo, "processInfo");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(processorType, "processorType");
        this.processInfo = processInfo;
        this.status = status;
        this.processorType = processorType;
        this.processlist = arrayList;
        this.processIndex = processIndex;
        this.errorMessage = errorMessage;
    }

    // Each set bit of mask replaces the matching argument with its default value
    public Process(ProcessInfo processInfo, ProcessStatus processStatus, ProcessorType processorType, ArrayList arrayList, int processIndex, String errorMessage, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? new ProcessInfo() : processInfo, (mask & 2) != 0 ? new ProcessStatus.IdleStatus() : processStatus, (mask & 4) != 0 ? ProcessorType.AUDIO_CONVERTOR : processorType, (mask & 8) != 0 ? null : arrayList, (mask & 16) != 0 ? -1 : processIndex, (mask & 32) != 0 ? "" : errorMessage);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Process)) {
            return false;
        }
        Process process = (Process) obj;
        // Child lists are compared element by element through their own equals, so nested steps
        // are compared recursively.
        return Intrinsics.areEqual(this.processInfo, process.processInfo) && Intrinsics.areEqual(this.status, process.status) && this.processorType == process.processorType && Intrinsics.areEqual(this.processlist, process.processlist) && this.processIndex == process.processIndex && Intrinsics.areEqual(this.errorMessage, process.errorMessage);
    }

    public final int getProcessIndex() {
        return this.processIndex;
    }

    public final ProcessInfo getProcessInfo() {
        return this.processInfo;
    }

    @JsonProperty("processlist")
    public final ArrayList<Process> getProcessList() {
        // Returns the live list, so callers adding or removing children change this object and its
        // hash.
        return this.processlist;
    }

    public final ProcessorType getProcessorType() {
        return this.processorType;
    }

    public final ProcessStatus getStatus() {
        return this.status;
    }

    @Override
    public int hashCode() {
        int hash = ((((this.processInfo.hashCode() * 31) + this.status.hashCode()) * 31) + this.processorType.hashCode()) * 31;
        ArrayList<Process> list = this.processlist;
        // A null list and a null message each contribute 0, mirroring the null handling in equals.
        int withIndex = (((hash + (list == null ? 0 : list.hashCode())) * 31) + Integer.hashCode(this.processIndex)) * 31;
        String message = this.errorMessage;
        return withIndex + (message != null ? message.hashCode() : 0);
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setProcessIndex(int processIndex) {
        // No range check: any int is accepted, including the -1 the constructors use as default.
        this.processIndex = processIndex;
    }

    public final void setStatus(ProcessStatus processStatus) {
        // Unlike the other setters, this one rejects null, keeping status non-null as hashCode
        // requires.
        Intrinsics.checkNotNullParameter(processStatus, "<set-?>");
        this.status = processStatus;
    }

    @Override
    public String toString() {
        return "Process(processInfo=" + this.processInfo + ", status=" + this.status + ", processorType=" + this.processorType + ", processlist=" + this.processlist + ", processIndex=" + this.processIndex + ", errorMessage=" + this.errorMessage + ")";
    }

}
