/*
 * Provides a coroutine exception handler that writes the module name and the failing context to
 * Crashlytics, records the exception, and then rethrows it.
 */
package media

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

object CrashReporter {

    /**
     * Typed as the interface so callers can add it to a coroutine context, for example
     * launch(CrashReporter.handler).
     */
    val handler: CoroutineExceptionHandler = CrashlyticsHandler

    // Records coroutine failures in Crashlytics, then rethrows them
    private object CrashlyticsHandler : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            FirebaseCrashlytics.getInstance().log("Module: MediaPicker")
            FirebaseCrashlytics.getInstance().log("CoroutineContext: $context")
            FirebaseCrashlytics.getInstance().recordException(exception)
            // Rethrowing means the failure still propagates after it is recorded, rather than
            // being swallowed.
            throw exception
        }
    }
}
