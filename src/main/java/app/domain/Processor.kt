/*
 * A runner calls process with a context and params, and calls cancel to stop the step early.
 */
package app.domain

import android.content.Context
import app.model.ProcessParams

/**
 * One step of a processing run; results go to processParams.processResponse.
 */
interface Processor {
    fun process(context: Context, processParams: ProcessParams)
    fun cancel()
}
