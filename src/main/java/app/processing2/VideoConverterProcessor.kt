/*
 * Gets the builder for CommandType.VIDEO_CONVERT_COMMAND from ProcessorFactory, saves its command
 * on processParams.processInfo and executes it on the shared FFmpegKitUseCase instance. A private
 * handler forwards each callback from the run to processParams.processResponse without logging,
 * and maps progress text to a capped percentage. cancel records the cancellation so that later
 * failures carry it.
 */
package app.processing2

import android.content.Context
import android.util.Log
import app.domain.Processor
import app.model.ProcessParams
import app.processing.ProcessorFactory
import app.processing.VideoConvertProcessor
import com.arthenica.ffmpegkit.usecase.ExecuteBinaryResponseHandler
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.draranor.noisereducer.data.model.CommandType

class VideoConverterProcessor: Processor {
    override fun process(context: Context, processParams: ProcessParams) {
        Log.d(TAG, "process: started")
        // Exceptions from building or starting the command are logged and reported as a failure.
        try {
            val processor = ProcessorFactory().createProcessor(CommandType.VIDEO_CONVERT_COMMAND)
                    as VideoConvertProcessor
            processParams.processInfo.command = processor.buildCommand(processParams.processInfo, context)
            FFmpegKitUseCase.getInstance().execute(
                processParams.processInfo.command!!.toStringArray(), VideoConverterResponseHandler(processParams, this)
            )
        } catch (e: Exception) {
            Log.e(TAG, "process: $e")
            processParams.processResponse.onFailure(false, e.toString())
            // Both callbacks are sent here, failure with false for cancelled and then finish.
            processParams.processResponse.onFinish()
        }
    }

    override fun cancel() {
        // This must happen before cancelTask so that the failure coming from the stopped run
        // reports true.
        cancelled = true
        FFmpegKitUseCase.getInstance().cancelTask()
    }

    private class VideoConverterResponseHandler(private val processParams: ProcessParams,
                                                private val processor: VideoConverterProcessor): ExecuteBinaryResponseHandler() {
        override fun onFailure(errorMsg: String?) {
            // The listener learns from processor.cancelled whether cancel caused this failure.
            processParams.processResponse.onFailure(processor.cancelled, errorMsg)
        }

        override fun onFinish() {
            processParams.processResponse.onFinish()
        }

        override fun onProgress(message: String?) {
            // If message is null, the !! throws before parsing.
            val progress = processor.parseProgress(message!!, processParams.processInfo.fileDurationInMillisecond)
            processParams.processResponse.onProgress(message, progress)
        }

        override fun onStart() {
            processParams.processResponse.onStart()
        }

        override fun onSuccess(response: String?) {
            processParams.processResponse.onSuccess(response)
        }

    }

    /**
     * Written by cancel and read by the handler when it reports a failure.
     */
    var cancelled: Boolean = false

    /**
     * Parses the first space-separated part of message as a Long and divides it by duration, times
     * 100, keeping the result at or below 99.99. For example, "10000 frames" over 40000 gives
     * 25.0, and a part that is not a number throws NumberFormatException.
     */
    private fun parseProgress(message: String, duration: Long): Double {
        return (message.split(" ")[0].toLong()
            .toDouble() / duration * 100).coerceAtMost(99.99)
    }

    companion object {
        private const val TAG = "VideoConverterProcessor"
    }



}
