/*
 * Runs one MediaStore query on the calling thread and folds the rows into FolderModel counts; any
 * exception, from the resolver or elsewhere, comes back as a Failure instead of being thrown.
 */
package com.brarazo.mediapicker.domain.usecase

import android.content.Context
import android.provider.MediaStore
import com.brarazo.mediapicker.data.model.FolderModel
import com.brarazo.mediapicker.data.model.FolderQuery
import com.brarazo.mediapicker.domain.common.ResultData
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortOrder

/**
 * Groups the MediaStore rows of one media type by their relative path, newest folder first
 * (or last for ASC); title and size orders are applied by the caller.
 */
class GetFoldersUseCase(private val context: Context) {
    fun execute(query: FolderQuery): ResultData<List<FolderModel>> = try {
        // A null or VIDEO media type reads the video collection.
        val uri = when (query.mediaType) {
            MediaType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            MediaType.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        val path = MediaStore.MediaColumns.RELATIVE_PATH
        val modified = MediaStore.MediaColumns.DATE_MODIFIED
        val folders = LinkedHashMap<String, FolderModel>()
        // A null cursor leaves the map empty, which gives an empty Success; use closes the cursor.
        context.contentResolver.query(uri, arrayOf(path, modified), null, null, null)?.use { c ->
            while (c.moveToNext()) {
                // A row without a relative path is skipped, not grouped under a null key.
                val title = c.getString(0) ?: continue
                val old = folders[title]
                // Each row adds one to its folder's count and keeps the larger date; for example,
                // rows dated 100 and 300 in Music/ give size 2 and date 300.
                folders[title] = FolderModel(title, (old?.size ?: 0) + 1, maxOf(old?.dateModified ?: 0, c.getLong(1)))
            }
        }
        val list = folders.values.sortedBy { it.dateModified }
        ResultData.Success(if (query.sortOrder == SortOrder.ASC) list else list.reversed())
    } catch (e: Exception) {
        ResultData.Failure(e)
    }
}
