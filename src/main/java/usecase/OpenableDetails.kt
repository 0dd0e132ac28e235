package usecase

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/**
 * Display name and size of a picked Uri (OpenableColumns); the name falls back to the Uri's last
 * path segment and the size to 0.
 */
fun openableNameAndSize(context: Context, uri: Uri): Pair<String, Long> {
    var name = uri.lastPathSegment ?: ""
    var size = 0L
    context.contentResolver.query(uri, null, null, null, null)?.use { c ->
        if (c.moveToFirst()) {
            c.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { c.getString(it) }?.let { name = it }
            c.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 }?.let { size = c.getLong(it) }
        }
    }
    return name to size
}
