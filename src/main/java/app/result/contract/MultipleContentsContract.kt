/*
 * Abstract base for contracts that map a String input to a list of Uris. It adds an Intent
 * extension that merges the intent's data Uri with its clip data Uris.
 */
package app.result.contract

import android.content.Intent
import android.net.Uri

internal abstract class MultipleContentsContract : IntentResultContract<String, List<Uri>>() {
    companion object {
        // Collects the single data Uri and every clip data Uri, without duplicates
        fun Intent.extractUris(): List<Uri> {
            // A LinkedHashSet keeps insertion order, so the data Uri comes first, followed by the
            // clip items in their order.
            val result = mutableSetOf<Uri>()
            data?.let { result.add(it) }
            val clipData = this.clipData
            if (clipData == null && result.isEmpty()) {
                return emptyList()
            } else if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    val uri = clipData.getItemAt(i).uri
                    if (uri != null) {
                        result.add(uri)
                    }
                }
            }
            return ArrayList(result)
        }
    }
}
