/*
 * Builds a ProgressDialog that shows the given message and cannot be cancelled. The caller shows
 * and dismisses it.
 */
package progress

import android.app.ProgressDialog
import android.content.Context

/** A spinner dialog with a message that the user cannot cancel. */
object ProgressDialogHelper {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun create(context: Context, message: String): ProgressDialog = ProgressDialog(context).apply {
        setMessage(message)
        setCancelable(false)
    }
}
