/*
 * Hands the command that ProcessorFactory builds for CommandType.FILE_MERGE_COMMAND to the shared
 * FFmpegKitUseCase instance. Before it runs, the command is saved on processParams.processInfo.
 * The private handler logs the run's start, progress, success, failure and finish and passes them
 * on to processParams.processResponse, with progress expressed against
 * processInfo.fileDurationInMillisecond. cancel flags the processor so that later failures report
 * a cancellation.
 */
package app.processing2

import android.content.Context
import android.util.Log
import app.domain.Processor
import app.model.ProcessParams
import app.processing.FileMergeProcessor
import app.processing.ProcessorFactory
import com.arthenica.ffmpegkit.usecase.ExecuteBinaryResponseHandler
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.draranor.noisereducer.data.model.CommandType

class FileMergerProcessor : Processor{
    override fun process(context: Context, processParams: ProcessParams) {
        Log.d(TAG, "process: started")
        // The command is stored on processInfo before it runs. A null command fails the !! below
        // and is reported as a failure.
        try {
            val processor = ProcessorFactory().createProcessor(CommandType.FILE_MERGE_COMMAND)
                as FileMergeProcessor
            processParams.processInfo.command = processor.buildCommand(processParams.processInfo, context)
            FFmpegKitUseCase.getInstance().execute(
                processParams.processInfo.command!!.toStringArray(), FileMergerResponseHandler(processParams, this)
            )
        } catch (e: Exception) {
            Log.e(TAG, "process: $e")
            processParams.processResponse.onFailure(false, e.toString())
            // When the catch runs, the listener receives onFailure with false and then onFinish
            // from here.
            processParams.processResponse.onFinish()
        }
    }

    override fun cancel() {
        // Ordering matters: the flag is set first so that a failure raised by cancelTask's stop
        // already sees true.
        cancelled = true
        FFmpegKitUseCase.getInstance().cancelTask()
    }

    private class FileMergerResponseHandler(private val processParams: ProcessParams,
                                            private val processor: FileMergerProcessor): ExecuteBinaryResponseHandler() {
        override fun onFailure(errorMsg: String?) {
            Log.d(TAG, "onFailure: $errorMsg")
            // processor.cancelled tells the listener whether this failure followed a call to
            // cancel.
            processParams.processResponse.onFailure(processor.cancelled, errorMsg)
        }

        override fun onFinish() {
            Log.d(TAG, "onFinish: ")
            processParams.processResponse.onFinish()
        }

        override fun onProgress(message: String?) {
            Log.d(TAG, "onProgress: ")
            // The !! on message throws a NullPointerException when no progress text is given.
            val progress = processor.parseProgress(message!!, processParams.processInfo.fileDurationInMillisecond)
            processParams.processResponse.onProgress(message, progress)
        }

        override fun onStart() {
            Log.d(TAG, "onStart: ")
            processParams.processResponse.onStart()
        }

        override fun onSuccess(response: String?) {
            Log.d(TAG, "onSuccess: ")
            processParams.processResponse.onSuccess(response)
        }

    }

    /**
     * Written by cancel and read by FileMergerResponseHandler.onFailure.
     */
    var cancelled: Boolean = false

    /**
     * Splits message on spaces and parses the first part as a Long elapsed value, which becomes a
     * percentage of duration. For example, "60000 rest" against 80000 gives 75.0, while values at
     * or past duration are held to 99.99. A first part that is not a whole number throws
     * NumberFormatException.
     */
    private fun parseProgress(message: String, duration: Long): Double {
        return (message.split(" ")[0].toLong()
            .toDouble() / duration * 100).coerceAtMost(99.99)
    }

    companion object {
        private const val TAG = "FileMergerProcessor"
    }


}
