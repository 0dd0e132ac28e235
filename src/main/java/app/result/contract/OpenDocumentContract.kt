/*
 * Opens the system document picker for one file, limited to the given MIME types, and returns the
 * chosen Uri or null.
 */
package app.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

internal open class OpenDocumentContract : IntentResultContract<Array<String>, Uri?>() {
    override fun createIntent(context: Context, input: Array<String>): Intent {
        return Intent(Intent.ACTION_OPEN_DOCUMENT)
            .putExtra(Intent.EXTRA_MIME_TYPES, input)
            .setType("*/*")
    }

    final override fun getSynchronousResult(
        context: Context,
        @Suppress("UNUSED_PARAMETER") input: Array<String>,
    ): SynchronousResult<Uri?>? = null

    /**
     * A result code other than RESULT_OK, or a null intent, gives null.
     */
    final override fun parseResult(resultCode: Int, intent: Intent?): Uri? = intent.takeIf {
        resultCode == Activity.RESULT_OK
    }?.data
}
