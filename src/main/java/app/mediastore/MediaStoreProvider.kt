/*
 * Lists audio, image and video entries from Android's MediaStore for a media picker, reporting
 * each result as success or failure. Each public getter checks the matching media permission, then
 * builds one SQL selection from the caller's filter options: each option adds a
 * folder-and-extension clause, and the clauses are joined with OR. The query runs against the
 * right collection and its cursor rows are mapped to domain models. Query errors become an empty
 * list, while permission denial or an exception outside the query becomes a Failure. No state
 * changes after construction; the patterns and selections are built once from resources.
 */
package app.mediastore

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import media.PermissionChecker
import media.getIntOrNull
import media.getLongOrNull
import media.getStringOrNull
import mediapicker.R
import com.brarazo.mediapicker.data.model.AudioModel
import com.brarazo.mediapicker.data.model.FilterOption
import com.brarazo.mediapicker.data.model.ImageItem
import com.brarazo.mediapicker.data.model.MediaModel
import com.brarazo.mediapicker.data.model.VideoModel
import com.brarazo.mediapicker.domain.common.ResultData as Result
import com.brarazo.mediapicker.domain.defaults.MediaPickerDefaults
import source.MediaSource
import java.util.Locale
import java.util.regex.Pattern

/**
 * MediaStore implementation of [MediaSource].
 *
 * Queries media files from the Android MediaStore, filtering them by folder (matched against the
 * `relative_path` column) and by the supported output formats (matched against the display name),
 * and maps the cursor rows to domain models.
 *
 * @param context Context used to access the ContentResolver and resources.
 */
class MediaStoreProvider(private val context: Context) : MediaSource {

    /** Whether the `relative_path` value is used as-is; otherwise only its folder part is kept. */
    private val useRelativePath = true

    /**
     * Used both in the selection templates and when reading each row's name, so filtering and
     * mapping look at the same column.
     */
    private val displayNameColumn = MediaStore.MediaColumns.DISPLAY_NAME

    /**
     * Relative paths usually end with a slash, for example "DCIM/Camera/", which the folder regex
     * in the selections depends on.
     */
    private val relativePathColumn =
        MediaStore.MediaColumns.RELATIVE_PATH
    /**
     * Turns the resource array into a regex alternation, for example an array of a and b becomes
     * "a|b". It is placed inside "\.(...)" so that only the extension after the final dot has to
     * match.
     */
    private val audioFormatsPattern =
        context.resources.getStringArray(R.array.supported_output_audio_formats).joinToString("|")
    private val imageFormatsPattern =
        context.resources.getStringArray(R.array.supported_output_image_formats).joinToString("|")
    private val videoFormatsPattern =
        context.resources.getStringArray(R.array.supported_output_video_formats).joinToString("|")
    private val fileFormatsPattern =
        context.resources.getStringArray(R.array.supported_output_file_formats).joinToString("|")
    /**
     * The %s placeholder is filled per filter option with a quoted folder name, or ".*" when the
     * option has no folder. In the SQL the path must contain the folder, optionally followed by
     * one slash and then a final run of non-slash characters to the end. With folder Camera,
     * "DCIM/Camera/" matches, but "DCIM/Camera/Sub/" does not. Both REGEXP tests use (?i), so
     * folder and extension matching ignore case.
     */
    private val audioSelection = "$relativePathColumn REGEXP '(?i).*%s[\\/]?[^\\/]*$' and $displayNameColumn REGEXP '(?i).+\\.($audioFormatsPattern)'"
    private val imageSelection = "$relativePathColumn REGEXP '(?i).*%s[\\/]?[^\\/]*$' and $displayNameColumn REGEXP '(?i).+\\.($imageFormatsPattern)'"
    private val videoSelection = "$relativePathColumn REGEXP '(?i).*%s[\\/]?[^\\/]*$' and $displayNameColumn REGEXP '(?i).+\\.($videoFormatsPattern)'"
    /**
     * Used by queryFiles, whose rows are then filtered again in toVideoItem against
     * androidVideoFormats.
     */
    private val fileSelection = "$relativePathColumn REGEXP '(?i).*%s[\\/]?[^\\/]*$' and $displayNameColumn REGEXP '(?i).+\\.($fileFormatsPattern)'"
    /**
     * Compared against the lowercased extension in toVideoItem, so entries must stay lowercase to
     * match.
     */
    private val androidVideoFormats = arrayOf("mp4", "mkv", "3gp", "3gpp", "mov", "flv", "avi", "mpg", "m4v", "mpeg", "wmv", "webm", "mts", "ts", "m2ts", "f4v")


    /**
     * Queries audio files from MediaStore.
     * @param outputFilterOptionList
     * @return List of [AudioModel] objects, empty on any failure
     */
    private fun queryAudio(outputFilterOptionList: List<FilterOption>): ArrayList<AudioModel> {
        // Any exception from building the selection, from the null assertions on the sort values
        // or from the query itself yields an empty list. The caller then still reports Success.
        return try {
            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            // These start at the defaults, and later filter options override earlier ones, so the
            // last option with a non-null value decides the single sort used for the whole query.
            var sortMode = MediaPickerDefaults.sortMode
            var sortOrder = MediaPickerDefaults.sortOrder

            // If the option list is empty, this stays null and the query has no selection, so
            // every row in the audio collection is returned.
            var where: String? = null
            for (filterOption in outputFilterOptionList) {
                var folderName = ".*"
                val folder = filterOption.folder
                if (folder != null) {
                    // Single quotes are doubled so the name cannot end the SQL string literal.
                    // Pattern.quote then wraps it in \Q...\E so regex characters in it match
                    // literally, for example "My'Music" becomes "\QMy''Music\E".
                    folderName = Pattern.quote(folder.replace("'", "''"))
                }
                where = if (where == null) {
                    // Locale.US keeps the formatting independent of the device locale. The only
                    // placeholder is %s, and the regex text in the template holds no other %
                    // sequences.
                    String.format(Locale.US, "($audioSelection)", folderName)
                } else {
                    where + String.format(Locale.US, " OR ($audioSelection)", folderName)
                }

                val sortModeOutput = filterOption.sortMode
                if (sortModeOutput != null) {
                    sortMode = sortModeOutput
                }

                val sortOrderOutput = filterOption.sortOrder
                if (sortOrderOutput != null) {
                    sortOrder = sortOrderOutput
                }
            }

            // The assertions throw if the defaults are null and no option supplied a value, and
            // the surrounding catch turns that into an empty list.
            val cursor = context.contentResolver.query(uri, null, where, null, sortClause(sortMode!!, sortOrder!!))
            cursor?.use { readAudioItems(it) } ?: ArrayList() // return empty array list if the query returned no cursor
        } catch (_: Exception) {
            ArrayList()
        }
    }

    /**
     * Queries image files from MediaStore.
     *
     * @param outputFilterOptionList
     * 
     * @return List of [ImageItem] objects, empty on any failure
     */
    private fun queryImages(outputFilterOptionList: List<FilterOption>): ArrayList<ImageItem> {
        return try {
            // Same selection building as queryAudio, using imageSelection against the Images
            // collection.
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            var sortMode = MediaPickerDefaults.sortMode
            var sortOrder = MediaPickerDefaults.sortOrder

            var where: String? = null
            for (filterOption in outputFilterOptionList) {
                var folderName = ".*"
                val folder = filterOption.folder
                if (folder != null) {
                    folderName = Pattern.quote(folder.replace("'", "''"))
                }
                where = if (where == null) {
                    String.format(Locale.US, "($imageSelection)", folderName)
                } else {
                    where + String.format(Locale.US, " OR ($imageSelection)", folderName)
                }

                val sortModeOutput = filterOption.sortMode
                if (sortModeOutput != null) {
                    sortMode = sortModeOutput
                }

                val sortOrderOutput = filterOption.sortOrder
                if (sortOrderOutput != null) {
                    sortOrder = sortOrderOutput
                }
            }

            val cursor = context.contentResolver.query(uri, null, where, null, sortClause(sortMode!!, sortOrder!!))
            cursor?.use { readImageItems(it) } ?: ArrayList() // return empty array list if the query returned no cursor
        } catch (_: Exception) {
            ArrayList()
        }
    }

    /**
     * Queries video files from the MediaStore files collection.
     *
     * @param outputFilterOptionList
     * @return List of [VideoModel] objects, empty on any failure
     */
    private fun queryFiles(outputFilterOptionList: List<FilterOption>): ArrayList<VideoModel> {
        return try {
            // Queries the general Files collection rather than the Video collection, so rows also
            // include non-video entries whose names match the file formats. readVideoItems drops
            // anything toVideoItem rejects.
            val uri = MediaStore.Files.getContentUri("external")
            var sortMode = MediaPickerDefaults.sortMode
            var sortOrder = MediaPickerDefaults.sortOrder

            var where: String? = null
            for (filterOption in outputFilterOptionList) {
                var folderName = ".*"
                val folder = filterOption.folder
                if (folder != null) {
                    folderName = Pattern.quote(folder.replace("'", "''"))
                }
                where = if (where == null) {
                    String.format(Locale.US, "($fileSelection)", folderName)
                } else {
                    where + String.format(Locale.US, " OR ($fileSelection)", folderName)
                }

                val sortModeOutput = filterOption.sortMode
                if (sortModeOutput != null) {
                    sortMode = sortModeOutput
                }

                val sortOrderOutput = filterOption.sortOrder
                if (sortOrderOutput != null) {
                    sortOrder = sortOrderOutput
                }
            }

            val cursor = context.contentResolver.query(uri, null, where, null, sortClause(sortMode!!, sortOrder!!))
            cursor?.use { readVideoItems(it) } ?: ArrayList() // return empty array list if the query returned no cursor
        } catch (_: Exception) {
            ArrayList()
        }
    }

    /**
     * A denied permission is the only Failure produced here. A failed query still returns Success
     * with an empty list.
     */
    private fun fetchAudio(outputFilterOptionList: List<FilterOption>): Result<List<AudioModel>> {
        if (!PermissionChecker.hasMediaPermissions(context, MediaType.AUDIO)) {
            return Result.Failure(IllegalStateException("Permission not granted"))
        }

        return Result.Success(queryAudio(outputFilterOptionList))
    }

    private fun fetchImages(outputFilterOptionList: List<FilterOption>): Result<List<ImageItem>> {
        if (!PermissionChecker.hasMediaPermissions(context, MediaType.IMAGE)) {
            return Result.Failure(IllegalStateException("Permission not granted"))
        }

        return Result.Success(queryImages(outputFilterOptionList))
    }

    /**
     * Builds the ORDER BY clause from a column constant plus direction, for example BY_SIZE with
     * DESC gives "_size DESC". Both when expressions cover every enum value listed, so adding a
     * SortMode or SortOrder value requires a new branch here.
     */
    private fun sortClause(
        sortMode: SortMode,
        sortOrder: SortOrder,
    ): String = when (sortMode) {
        SortMode.BY_TITLE -> MediaStore.MediaColumns.TITLE
        SortMode.BY_SIZE -> MediaStore.MediaColumns.SIZE
        SortMode.BY_DATE_MODIFIED -> MediaStore.MediaColumns.DATE_MODIFIED
    } + when (sortOrder) {
        SortOrder.ASC -> " ASC"
        SortOrder.DESC -> " DESC"
    }

    private fun fetchVideos(
        outputFilterOptionList: List<FilterOption>,
    ): Result<List<VideoModel>> {
        // Checks the VIDEO permission even though the query goes to the Files collection.
        if (!PermissionChecker.hasMediaPermissions(context, MediaType.VIDEO)) {
            return Result.Failure(IllegalStateException("Permission not granted"))
        }

        return Result.Success(queryFiles(outputFilterOptionList))
    }

    /**
     * Reads audio items from cursor.
     *
     */
    private fun readAudioItems(cursor: Cursor?): ArrayList<AudioModel> {
        // Returns an empty list for a null cursor. Closing is left to the caller's use block, and
        // rows are read from the cursor's current position onward.
        val list = ArrayList<AudioModel>()
        if (cursor == null) return list
        while (cursor.moveToNext()) {
            list += toAudioItem(cursor)
        }
        return list
    }

    /**
     * Reads image items from cursor.
     *
     */
    private fun readImageItems(cursor: Cursor?): ArrayList<ImageItem> {
        val list = ArrayList<ImageItem>()
        if (cursor == null) return list
        while (cursor.moveToNext()) {
            list += toImageItem(cursor)
        }
        return list
    }

    /**
     * Reads video items from cursor, skipping rows that are not supported videos.
     *
     */
    private fun readVideoItems(cursor: Cursor?): ArrayList<VideoModel> {
        // Rows for which toVideoItem returns null are skipped, so the result can be shorter than
        // the cursor.
        val list = ArrayList<VideoModel>()
        if (cursor == null) return list
        while (cursor.moveToNext()) {
            val videoItem = toVideoItem(cursor)
            if (videoItem != null) {
                list += videoItem
            }
        }
        return list
    }


    /**
     * Maps cursor row to [AudioModel].
     *
     * Missing values fall back to defaults.
     *
     */
    private fun toAudioItem(cursor: Cursor): AudioModel {
        // A missing id does not skip the row; it produces a content URI ending in 0.
        val id = cursor.getIntOrNull(MediaStore.Audio.Media._ID)
        val name = cursor.getStringOrNull(displayNameColumn) ?: "undefined.undefined"
        val size = cursor.getLongOrNull(MediaStore.Audio.Media.SIZE) ?: 0L
        val duration = cursor.getLongOrNull(MediaStore.Audio.Media.DURATION) ?: 0L

        val rawData = try {
            // The read is wrapped so that a failure on this column leaves the path null instead of
            // dropping the row or aborting the list.
            cursor.getStringOrNull(relativePathColumn)
        } catch (_: Exception) {
            null
        }

        val path = if (useRelativePath) {
            rawData
        } else {
            // Keeps everything up to and including the last slash, for example "Music/track"
            // becomes "Music/". If there is no slash, lastIndexOf gives -1 and the result is an
            // empty string.
            rawData?.let { it.substring(0, it.lastIndexOf("/") + 1) }

        }
        val contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id?.toLong() ?: 0L)

        return AudioModel(
            name = name,
            uri = contentUri.toString(),
            size = size,
            path = path,
            duration = duration
        )
    }

    /**
     * Maps cursor row to [ImageItem].
     *
     * Missing values fall back to defaults.
     *
     */
    private fun toImageItem(cursor: Cursor): ImageItem {
        val id = cursor.getIntOrNull(MediaStore.Images.Media._ID)
        val name = cursor.getStringOrNull(displayNameColumn) ?: "undefined.undefined"
        // Dimensions are read as strings, and "-1" marks a missing value rather than a number.
        val width = cursor.getStringOrNull(MediaStore.MediaColumns.WIDTH) ?: "-1"
        val height = cursor.getStringOrNull(MediaStore.MediaColumns.HEIGHT) ?: "-1"
        val size = cursor.getLongOrNull(MediaStore.Images.Media.SIZE) ?: 0L

        val rawData = try {
            cursor.getStringOrNull(relativePathColumn)
        } catch (_: Exception) {
            null
        }

        val path = if (useRelativePath) {
            rawData
        } else {
            rawData?.let { it.substring(0, it.lastIndexOf("/") + 1) }

        }
        val contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id?.toLong() ?: 0L)

        return ImageItem(
            name = name,
            uri = contentUri.toString(),
            size = size,
            path = path,
            width = width,
            height = height,
        )
    }


    /**
     * Maps cursor row to [VideoModel].
     *
     * Returns null when the file is neither a VOB file (with [useRelativePath]) nor one of the
     * known video formats.
     */
    private fun toVideoItem(cursor: Cursor): VideoModel? {
        val id = cursor.getIntOrNull(MediaStore.Video.Media._ID)
        val name = cursor.getStringOrNull(displayNameColumn) ?: "undefined.undefined"
        val width = cursor.getStringOrNull(MediaStore.MediaColumns.WIDTH) ?: "-1"
        val height = cursor.getStringOrNull(MediaStore.MediaColumns.HEIGHT) ?: "-1"
        val size = cursor.getLongOrNull(MediaStore.Video.Media.SIZE) ?: 0L
        val duration = cursor.getLongOrNull(MediaStore.Video.Media.DURATION) ?: 0L
        // Takes the text after the last dot, for example "clip.MP4" gives "MP4". With no dot,
        // lastIndexOf is -1 and the whole name is used.
        val format = name.substring(name.lastIndexOf(".") + 1)

        val rawData = try {
            cursor.getStringOrNull(relativePathColumn)
        } catch (_: Exception) {
            null
        }

        val path = if (useRelativePath) {
            rawData
        } else {
            rawData?.let { it.substring(0, it.lastIndexOf("/") + 1) }

        }
        val baseContentUri: Uri

        // VOB files are addressed through the Files collection, other videos through the Video collection
        if (useRelativePath && name.endsWith(".vob", ignoreCase = true)) {
            baseContentUri = MediaStore.Files.getContentUri("external")
        } else if (androidVideoFormats.contains(format.lowercase(Locale.US))) {
            baseContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            // Returning null here is what lets readVideoItems filter out Files rows whose
            // extension is not a known video format.
            return null
        }
        // The same row id is appended whichever base collection was chosen above.
        val contentUri = ContentUris.withAppendedId(baseContentUri, id?.toLong() ?: 0L)

        return VideoModel(
            name = name,
            uri = contentUri.toString(),
            size = size,
            path = path,
            width = width,
            height = height,
            duration = duration
        )
    }

    /**
     * Queries images from the external MediaStore volume.
     *
     * @param outputFilterOptionList
     *
     * @return [Result] containing list of [MediaModel] or failure with exception
     */
    @Suppress("UNCHECKED_CAST")
    override fun getImages(outputFilterOptionList: List<FilterOption>): Result<List<MediaModel>> {
        return try {
            // The unchecked cast is not verified at runtime because of type erasure, so it cannot
            // throw. It relies on ImageItem being usable as MediaModel.
            fetchImages(outputFilterOptionList) as Result<List<MediaModel>>
        } catch (exception: Exception) {
            // Reached only when something throws outside queryImages' own catch, for example in
            // the permission check.
            Result.Failure(exception, "Exception ")
        }
    }

    /**
     * Queries videos from the external MediaStore volume.
     *
     * @param outputFilterOptionList
     * @return [Result] containing list of [MediaModel] or failure with exception
     */
    @Suppress("UNCHECKED_CAST")
    override fun getVideos(outputFilterOptionList: List<FilterOption>): Result<List<MediaModel>> {
        return try {
            // The unchecked cast is not verified at runtime because of type erasure. The catch
            // below covers exceptions raised by the permission check.
            fetchVideos(outputFilterOptionList) as Result<List<MediaModel>>
        } catch (exception: Exception) {
            Result.Failure(exception, "Exception ")
        }
    }

    /**
     * Queries audio files from the external MediaStore volume.
     *
     * @param outputFilterOptionList
     * @return [Result] containing list of [MediaModel] or failure with exception
     */
    @Suppress("UNCHECKED_CAST")
    override fun getAudio(outputFilterOptionList: List<FilterOption>): Result<List<MediaModel>> {
        return try {
            // Same pattern as getImages: the permission failure passes through unchanged, and
            // other thrown exceptions are wrapped in Failure below.
            fetchAudio(outputFilterOptionList) as Result<List<MediaModel>>
        } catch (exception: Exception) {
            Result.Failure(exception, "Exception ")
        }
    }

    companion object

}
