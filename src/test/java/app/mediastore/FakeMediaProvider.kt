package app.mediastore

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore

/**
 * Test double of the device's MediaStore: answers every query with the rows put in [rows] for the
 * queried collection ("audio", "video", "file"), and records the selection it was asked for. A
 * uri in [denied] is refused, as for a file the app may no longer read.
 */
class FakeMediaProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        if (uri in denied) throw SecurityException("Permission Denial: reading $uri")
        lastSelection = selection
        lastSort = sort
        val cursor = MatrixCursor(COLUMNS)
        val kind = uri.pathSegments.getOrNull(1) ?: ""
        rows[kind]?.forEach { cursor.addRow(it) }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        val COLUMNS = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.RELATIVE_PATH,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT
        )
        val rows = HashMap<String, List<Array<Any?>>>()
        val denied = HashSet<Uri>()
        var lastSelection: String? = null
        var lastSort: String? = null
    }
}
