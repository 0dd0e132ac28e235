/*
 * Subclasses supply the launch Intent and the result parsing. The synchronous-result hook returns
 * null unless it is overridden, so every launch then goes through the started activity.
 */
package app.result.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * An androidx ActivityResultContract, so it can be registered with registerForActivityResult.
 */
abstract class IntentResultContract<I, O> : ActivityResultContract<I, O>() {
    abstract override fun createIntent(context: Context, input: I): Intent

    override fun getSynchronousResult(
        @Suppress("UNUSED_PARAMETER") context: Context,
        @Suppress("UNUSED_PARAMETER") input: I,
    ): SynchronousResult<O>? = null

    abstract override fun parseResult(resultCode: Int, intent: Intent?): O
}
