package app.result.contract

import androidx.activity.result.contract.ActivityResultContract

/**
 * The contracts here are androidx ActivityResultContracts, so they can be registered with
 * registerForActivityResult. A non-null getSynchronousResult gives the result without launching;
 * the default always returns null.
 */
typealias IntentResultContract<I, O> = ActivityResultContract<I, O>
