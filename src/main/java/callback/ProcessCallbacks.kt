/*
 * onStart and onFinish take default null arguments, so Kotlin callers may leave them out; progress
 * is a nullable Double.
 */
package callback

/**
 * Events of one processing step, sent by a Processor to whoever runs it (ProcessingService).
 */
interface ProcessCallbacks {
    fun onStart(data: Any? = null)
    fun onProgress(data: Any?, progress: Double?)
    fun onSuccess(result: Any?)
    fun onFailure(isCanceled: Boolean, message: Any?)
    fun onFinish(result: Any? = null)
}
