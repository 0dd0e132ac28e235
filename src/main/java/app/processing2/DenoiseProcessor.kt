/*
 * process clears the cancel flag, starts a new thread for each call and forwards every model
 * callback through a main-looper Handler. cancel sets both this object's flag and the model's
 * shared isCanceled.
 */
package app.processing2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.domain.Processor
import app.model.ProcessParams
import com.draranor.denoiser.NoiseReducerModel
import com.draranor.denoiser.callback.DenoiseCallback

/**
 * Runs NoiseReducerModel.doInference on a worker thread and hands its events to processResponse
 * on the main thread. A failure is always followed by exactly one onFinish.
 */
class DenoiseProcessor : Processor {
    /**
     * Volatile so a value set by cancel is seen by whichever thread reads it when a failure is
     * reported.
     */
    @Volatile
    var cancelled: Boolean = false

    override fun process(context: Context, processParams: ProcessParams) {
        // Cleared at the start so a cancel from an earlier run does not mark this run's failure as
        // canceled.
        cancelled = false
        val info = processParams.processInfo
        val response = processParams.processResponse
        val main = Handler(Looper.getMainLooper())
        Thread {
            // Set by onFinish and checked once doInference returns, so the fallback onFinish is
            // posted only when the model's own onFinish had not run by then.
            var finished = false
            NoiseReducerModel.doInference(info.inputFileLocation, info.outputFileLocation, object : DenoiseCallback {
                override fun onStart() {
                    main.post { response.onStart() }
                }

                override fun onProgress(progressPercentage: Double) {
                    main.post { response.onProgress(null, progressPercentage) }
                }

                override fun onSuccess() {
                    main.post { response.onSuccess(info.outputFileLocation) }
                }

                override fun onFailure(message: String) {
                    Log.d(TAG, "onFailure: $message")
                    // The flag is read when the posted task runs, so a cancel made just before
                    // then still marks the failure as canceled.
                    main.post { response.onFailure(cancelled, message) }
                }

                override fun onFinish() {
                    finished = true
                    main.post { response.onFinish() }
                }
            })
            // in case doInference ends without calling onFinish
            if (!finished) main.post { response.onFinish() }
        }.start()
    }

    override fun cancel() {
        cancelled = true
        NoiseReducerModel.isCanceled = true
    }

    companion object {
        private const val TAG = "DenoiseProcessor"
    }
}
