/*
 * A lazy singleton keeps the session of the latest run so cancelTask can stop it, and each new run
 * replaces that reference. The kit's completion and statistics callbacks come on its own threads
 * and are posted again to the main handler.
 */
package com.arthenica.ffmpegkit.usecase

import android.os.Handler
import android.os.Looper
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode

/**
 * Runs one FFmpeg command at a time through the FFmpeg kit and reports it to an
 * ExecuteBinaryResponseHandler on the main thread.
 */
class FFmpegKitUseCase private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Volatile because execute writes it on the caller's thread while cancelTask may read it on
     * another.
     */
    @Volatile
    private var session: FFmpegSession? = null

    /** Returns at once; every outcome, errors included, ends in exactly one onFinish. */
    fun execute(args: Array<String>, handler: ExecuteBinaryResponseHandler) {
        mainHandler.post { handler.onStart() }
        try {
            session = FFmpegKit.executeWithArgumentsAsync(args, { completed ->
                val returnCode = completed.returnCode
                mainHandler.post {
                    when {
                        ReturnCode.isSuccess(returnCode) -> handler.onSuccess(completed.output)
                        // A cancel from cancelTask ends here as onFailure("canceled"), not as a
                        // success.
                        ReturnCode.isCancel(returnCode) -> handler.onFailure("canceled")
                        else -> handler.onFailure("ffmpeg failed ($returnCode): ${completed.output}")
                    }
                    handler.onFinish()
                }
            }, { statistics ->
                val elapsed = statistics.time.toLong()
                // The time is truncated to whole units, so 2500.7 is sent as "2500 ms".
                mainHandler.post { handler.onProgress("$elapsed ms") }
            })
        } catch (e: Exception) {
            // A failure to start still posts onFailure and then onFinish, after the onStart posted
            // above.
            mainHandler.post {
                handler.onFailure(e.toString())
                handler.onFinish()
            }
        }
    }

    fun cancelTask() {
        session?.let { FFmpegKit.cancel(it.sessionId) }
    }

    companion object {
        private val useCase by lazy { FFmpegKitUseCase() }

        @JvmStatic
        fun getInstance(): FFmpegKitUseCase = useCase
    }
}
