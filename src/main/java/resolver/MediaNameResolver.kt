/*
 * Turns a picked media Uri into a display name and a local file path. resolve first uses the uri's
 * own path for file or schemeless uris. Next it uses the media store's DATA column when that file
 * is readable. Otherwise it copies the content into the cache's input folder under its display
 * name. Both methods share query, which reads one column of the first row and returns null on any
 * failure.
 */
package resolver

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

/**
 * Names and paths of picked media: the display name, and a file path FFmpeg can open.
 */
class MediaNameResolver {
    companion object {
        /** Display name with extension, else the last segment of the uri. */
        @JvmStatic
        fun getFileNameWithExtension(uri: Uri, context: Context): String {
            // Returns an empty string when there is neither a display name nor a last path
            // segment.
            return query(uri, context, OpenableColumns.DISPLAY_NAME) ?: (uri.lastPathSegment ?: "")
        }

        /**
         * A file path for the uri: its own path for a file uri, the media store's path when readable,
         * else a copy in the cache under the media's display name, so the extension stays the real one.
         */
        @JvmStatic
        fun resolve(uri: Uri, context: Context): String {
            if (uri.scheme == null || uri.scheme == "file") return uri.path ?: uri.toString()
            val dataPath = query(uri, context, MediaStore.MediaColumns.DATA)
            if (dataPath != null && File(dataPath).canRead()) return dataPath
            // A later copy of media with the same display name overwrites this file.
            val copy = File(File(context.cacheDir, "input"), getFileNameWithExtension(uri, context))
            copy.parentFile?.mkdirs()
            context.contentResolver.openInputStream(uri)?.use { input ->
                copy.outputStream().use { input.copyTo(it) }
            }
            return copy.absolutePath
        }

        private fun query(uri: Uri, context: Context, column: String): String? {
            return try {
                context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
                    val index = cursor.getColumnIndex(column)
                    // Null when the column is absent or the cursor has no rows.
                    if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
