/*
 * Builds a command for CommandType.AUDIO_CONVERT_COMMAND through ProcessorFactory, stores it on
 * processParams.processInfo and runs it on the shared FFmpegKitUseCase instance. A private handler
 * relays the run's callbacks to processParams.processResponse and turns progress messages into
 * percentages. cancel sets a flag that later failure reports carry.
 */
package app.processing2

import android.content.Context
import android.util.Log
import app.domain.Processor
import app.model.ProcessParams
import app.processing.AudioConvertProcessor
import app.processing.ProcessorFactory
import com.arthenica.ffmpegkit.usecase.ExecuteBinaryResponseHandler
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.draranor.noisereducer.data.model.CommandType

class AudioConvertorProcessor : Processor {
    override fun process(context: Context, processParams: ProcessParams) {
        Log.d(TAG, "process: Started")
        // A failed cast, command build or execute is logged and reported as a failure.
        try {
            val processor = ProcessorFactory().createProcessor(CommandType.AUDIO_CONVERT_COMMAND) as AudioConvertProcessor
            // The result is stored on processInfo first and then read back with !!, so a null
            // build result throws into the catch below.
            processParams.processInfo.command = processor.buildCommand(processParams.processInfo, context)
            FFmpegKitUseCase.getInstance()
                .execute(processParams.processInfo.command!!.toStringArray(),
                    AudioConvertorResponseHandler(processParams, this))

        } catch (e: Exception) {
            Log.e(TAG, "process: $e")
            processParams.processResponse.onFailure(false, e.toString())
            // On this path the listener gets onFinish straight after the failure, which passes
            // false for the cancelled argument.
            processParams.processResponse.onFinish()
        }

    }

    override fun cancel() {
        // The flag is set before cancelTask so that an onFailure coming from the stopped run
        // reports true.
        cancelled = true
        FFmpegKitUseCase.getInstance().cancelTask()
    }

    private class AudioConvertorResponseHandler(private val processParams: ProcessParams,
                                                private val processor: AudioConvertorProcessor)
        : ExecuteBinaryResponseHandler() {
        override fun onFailure(response: String?) {
            Log.d(TAG, "onFailure: $response")
            processParams.processResponse.onFailure(processor.cancelled, response)
        }

        override fun onFinish() {
            processParams.processResponse.onFinish()
        }

        override fun onProgress(message: String?) {
            Log.d(TAG, "onProgress: $message")
            // A null message fails the !! here before any parsing.
            val progress = processor.parseProgress(message!!, processParams.processInfo.fileDurationInMillisecond)
            processParams.processResponse.onProgress(message, progress)
        }

        override fun onStart() {
            processParams.processResponse.onStart()
        }

        override fun onSuccess(response: String?) {
            Log.d(TAG, "onSuccess: ")
            processParams.processResponse.onSuccess(response)
        }

    }

    var cancelled: Boolean = false

    /**
     * Reads the first space-separated token of message as a Long and returns it as a percentage of
     * duration, capped at 99.99. For example, "45000 ..." with duration 90000 gives 50.0, and a
     * token equal to duration gives 99.99 rather than 100. A non-numeric token throws
     * NumberFormatException.
     */
    private fun parseProgress(message: String, duration: Long): Double {
        return (message.split(" ")[0].toLong()
            .toDouble() / duration * 100).coerceAtMost(99.99)
    }

    companion object {
        private const val TAG = "AudioConvertorProcessor"
    }
}
