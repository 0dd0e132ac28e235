/*
 * Groups what one processing request needs, an Android Context, its ProcessInfo and the
 * ProcessCallbacks object, in a holder whose references never change after construction, with
 * equality based on all three values.
 */
package app.model;

import android.content.Context;

import java.io.Serializable;
import java.util.Objects;

import callback.ProcessCallbacks;

public final class ProcessParams implements Serializable {

    private final Context context;
    private final ProcessInfo processInfo;
    private final ProcessCallbacks processResponse;

    public ProcessParams(Context context,
                         ProcessInfo processInfo,
                         ProcessCallbacks processResponse) {

        this.context = context;
        this.processInfo = processInfo;
        this.processResponse = processResponse;
    }


    /**
     * Context is stored and compared but has no getter here.
     */
    public ProcessInfo getProcessInfo() {
        return processInfo;
    }

    public ProcessCallbacks getProcessResponse() {
        return processResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProcessParams)) return false;
        ProcessParams other = (ProcessParams) o;
        return Objects.equals(context, other.context)
                && Objects.equals(processInfo, other.processInfo)
                && Objects.equals(processResponse, other.processResponse);
    }

    /**
     * Combines the three hashes as (context * 31 + processInfo) * 31 + processResponse. It calls
     * hashCode on each field directly, so unlike equals it needs all three fields non-null.
     */
    @Override
    public int hashCode() {
        return (context.hashCode() * 31 + processInfo.hashCode()) * 31 + processResponse.hashCode();
    }

    @Override
    public String toString() {
        return "ProcessParams(context=" + context + ", processInfo=" + processInfo
                + ", processResponse=" + processResponse + ")";
    }

}
