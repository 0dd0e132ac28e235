/*
 * Loaded with add from one wrapper Process. Stepping uses advance and hasNext, the current step's
 * status goes through currentStatus, and snapshot packs the progress back into a Process.
 */
package execution

import app.model.Process
import app.model.ProcessStatus

/**
 * The steps of one wrapper Process, the index of the running step and the status of the whole run.
 */
class ProcessQueue {
    private var wrapper: Process? = null
    /**
     * Holds the wrapper's own list, not a copy, so status changes made here also show in the
     * wrapper.
     */
    private var steps: ArrayList<Process> = ArrayList()
    private var errorMessage: String? = ""

    /**
     * -1 before add, so hasNext stays false until a wrapper is loaded.
     */
    var index: Int = -1
        private set

    val size: Int
        get() = steps.size

    var status: ProcessStatus = ProcessStatus.IdleStatus()

    /** Status of the current step; null when the index is outside the steps. */
    var currentStatus: ProcessStatus?
        get() = steps.getOrNull(index)?.status
        set(value) {
            if (value != null) steps.getOrNull(index)?.status = value
        }

    fun add(process: Process) {
        wrapper = process
        steps = process.processList ?: ArrayList()
        index = process.processIndex
        // A run that was cut off is read back as idle, so the runner resumes at its first step not
        // yet succeeded; a finished run keeps its status.
        status = if (process.status is ProcessStatus.SucceedStatus) process.status else ProcessStatus.IdleStatus()
    }

    fun advance() {
        index++
    }

    /** True up to index == size, so the runner reaches its finish branch. */
    fun hasNext(): Boolean = index in 0..size

    fun currentProcess(): Process? = steps.getOrNull(index)

    fun setErrorMessage(message: String?) {
        errorMessage = message
    }

    fun snapshot(): Process {
        val process = wrapper ?: Process()
        // The step list is copied, but the step objects are shared; without a wrapper, the info
        // and type come from a default Process.
        return Process(process.processInfo, status, process.processorType, ArrayList(steps), index, errorMessage)
    }
}
