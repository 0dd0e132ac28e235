package app.result.contract

import android.content.Context
import android.content.Intent

abstract class IntentResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * A non-null value gives the result without launching; the default always returns null.
     */
    open fun getSynchronousResult(
        @Suppress("UNUSED_PARAMETER") context: Context,
        @Suppress("UNUSED_PARAMETER") input: I,
    ): SynchronousResult<O>? = null

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    class SynchronousResult<T>(val value: T)
}
