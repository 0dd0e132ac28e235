package media

import android.database.Cursor

/**
 * A missing column, SQL NULL or any read error all yield null, so callers cannot tell these cases
 * apart.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Cursor.getLongOrNull(index: String): Long? {
    return try {
        val columnIndex = getColumnIndexOrThrow(index)
        if (!isNull(columnIndex)) getLong(columnIndex)
        else null
    } catch (t: Throwable) {
        null
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun Cursor.getIntOrNull(index: String): Int? {
    return try {
        val columnIndex = getColumnIndexOrThrow(index)
        if (!isNull(columnIndex)) getInt(columnIndex)
        else null
    } catch (t: Throwable) {
        null
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun Cursor.getStringOrNull(index: String): String? {
    return try {
        val columnIndex = getColumnIndexOrThrow(index)
        if (!isNull(columnIndex)) getString(columnIndex)
        else null
    } catch (t: Throwable) {
        null
    }
}
