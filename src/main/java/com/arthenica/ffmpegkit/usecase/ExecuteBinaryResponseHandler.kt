/*
 * Every method has an empty body, so subclasses override only the events they need.
 */
package com.arthenica.ffmpegkit.usecase

/**
 * Receives the events of one FFmpegKitUseCase.execute run on the main thread: onStart, then
 * onProgress with "<elapsed ms> ms", then onSuccess or onFailure, and onFinish last.
 */
open class ExecuteBinaryResponseHandler {
    open fun onStart() {}
    open fun onProgress(message: String?) {}
    open fun onSuccess(message: String?) {}
    open fun onFailure(message: String?) {}
    open fun onFinish() {}
}
