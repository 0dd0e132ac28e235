/*
 * Reads a named column of the cursor's current row as a Long, Int or String. Each returns null
 * when the column is absent, the value is SQL NULL, or the read throws.
 */
package media

import android.database.Cursor

@Suppress("NOTHING_TO_INLINE")
inline fun Cursor.getLongOrNull(columnName: String): Long? {
    return try {
        // An unknown column name throws here, and the catch turns that into null.
        val columnIndex = getColumnIndexOrThrow(columnName)
        // Checking isNull first keeps a NULL column from being read as 0 or an empty value.
        if (!isNull(columnIndex)) getLong(columnIndex)
        else null
    } catch (t: Throwable) {
        null
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun Cursor.getIntOrNull(columnName: String): Int? {
    return try {
        val columnIndex = getColumnIndexOrThrow(columnName)
        if (!isNull(columnIndex)) getInt(columnIndex)
        else null
    } catch (t: Throwable) {
        null
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun Cursor.getStringOrNull(columnName: String): String? {
    return try {
        val columnIndex = getColumnIndexOrThrow(columnName)
        if (!isNull(columnIndex)) getString(columnIndex)
        else null
    } catch (t: Throwable) {
        null
    }
}
