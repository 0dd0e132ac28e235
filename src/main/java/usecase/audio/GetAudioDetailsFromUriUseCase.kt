package usecase.audio

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import com.brarazo.mediapicker.data.model.AudioModel
import com.brarazo.mediapicker.data.model.MediaModel
import com.brarazo.mediapicker.domain.common.ResultData

/**
 * Reads name and size (OpenableColumns), mime type and duration of a picked audio Uri.
 * An unreadable Uri gives Failure.
 */
class GetAudioDetailsFromUriUseCase(private val context: Context) {
    fun execute(uri: Uri): ResultData<MediaModel> = try {
        var name = uri.lastPathSegment ?: ""
        var size = 0L
        context.contentResolver.query(uri, null, null, null, null)?.use { c ->
            if (c.moveToFirst()) {
                c.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { c.getString(it) }?.let { name = it }
                c.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 }?.let { size = c.getLong(it) }
            }
        }
        val retriever = MediaMetadataRetriever()
        val duration = try {
            retriever.setDataSource(context, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } finally {
            retriever.release()
        }
        ResultData.Success(AudioModel(name, uri.toString(), duration, context.contentResolver.getType(uri), size))
    } catch (e: Exception) {
        ResultData.Failure(e)
    }
}
