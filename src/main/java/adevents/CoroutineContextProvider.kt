/*
 * Combines a supervisor job and a logging exception handler into one shared context.
 */
package adevents

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Base context of the ad scopes: a failing ad job is logged and does not cancel the others.
 */
object CoroutineContextProvider {
    /**
     * Built once, when the object is first used, so every scope made from this context shares one
     * parent SupervisorJob.
     */
    val context: CoroutineContext = SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
        Log.e("AdManager", "ad job failed", throwable)
    }
}
