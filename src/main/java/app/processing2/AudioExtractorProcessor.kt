/*
 * Runs the command that ProcessorFactory builds for CommandType.AUDIO_EXTRACT_COMMAND on the
 * shared FFmpegKitUseCase instance, after saving it on processParams.processInfo. The nested
 * handler logs each callback and forwards it to processParams.processResponse, converting progress
 * text to a percentage of the file duration. Calling cancel marks this object cancelled, and
 * failures reported afterwards pass that flag on.
 */
package app.processing2

import android.content.Context
import android.util.Log
import app.domain.Processor
import app.model.ProcessParams
import app.processing.AudioExtractProcessor
import app.processing.ProcessorFactory
import com.arthenica.ffmpegkit.usecase.ExecuteBinaryResponseHandler
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.draranor.noisereducer.data.model.CommandType

class AudioExtractorProcessor : Processor {
    override fun process(context: Context, processParams: ProcessParams) {
        Log.d(TAG, "process: started")
        try {
            // If the factory returns another type, the cast throws, and the catch below reports it
            // as a failure.
            val processor = ProcessorFactory().createProcessor(CommandType.AUDIO_EXTRACT_COMMAND)
                    as AudioExtractProcessor
            // The command is kept on processInfo, and the execute call below reads it from there.
            processParams.processInfo.command = processor.buildCommand(processParams.processInfo, context)
            FFmpegKitUseCase.getInstance().execute(
                processParams.processInfo.command!!.toStringArray(), AudioExtractorResponseHandler(processParams, this)
            )
        } catch (e: Exception) {
            Log.e(TAG, "process: $e")
            processParams.processResponse.onFailure(false, e.toString())
            // The failure and finish callbacks are sent here directly, with false for cancelled.
            processParams.processResponse.onFinish()
        }
    }

    override fun cancel() {
        // cancelled must be true before the task stops, because the handler's onFailure reads it
        // to tell a cancel from a real error.
        cancelled = true
        FFmpegKitUseCase.getInstance().cancelTask()
    }

    private class AudioExtractorResponseHandler(private val processParams: ProcessParams,
                                                private val processor: AudioExtractorProcessor) :
        ExecuteBinaryResponseHandler() {

        override fun onFailure(response: String?) {
            Log.d(TAG, "onFailure: $response")
            // Passes processor.cancelled, which is true only once cancel has been called on this
            // object.
            processParams.processResponse.onFailure(processor.cancelled, response)
        }

        override fun onFinish() {
            Log.d(TAG, "onFinish: ")
            processParams.processResponse.onFinish()
        }

        override fun onProgress(message: String?) {
            Log.d(TAG, "onProgress: ")
            // message!! throws if the library reports progress with a null message.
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

    var cancelled: Boolean = false

    /**
     * Takes the leading number in message and divides it by duration, times 100, with a ceiling of
     * 99.99. For example, "30000 x" with duration 120000 gives 25.0. A duration of 0 yields
     * Infinity, which is capped to 99.99, but 0 over 0 yields NaN, which the cap leaves as is.
     */
    private fun parseProgress(message: String, duration: Long): Double {
        return (message.split(" ")[0].toLong()
            .toDouble() / duration * 100).coerceAtMost(99.99)
    }

    companion object {
        private const val TAG = "AudioExtractorProcessor"
    }
}
