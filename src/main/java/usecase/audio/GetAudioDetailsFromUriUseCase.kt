package usecase.audio

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.brarazo.mediapicker.data.model.AudioModel
import com.brarazo.mediapicker.data.model.MediaModel
import com.brarazo.mediapicker.domain.common.ResultData
import usecase.openableNameAndSize

/**
 * Reads name and size (OpenableColumns), mime type and duration of a picked audio Uri.
 * A file that the retriever cannot read gives a duration of 0; a Uri that cannot be queried gives
 * Failure.
 */
class GetAudioDetailsFromUriUseCase(private val context: Context) {
    fun execute(uri: Uri): ResultData<MediaModel> = try {
        val (name, size) = openableNameAndSize(context, uri)
        val retriever = MediaMetadataRetriever()
        val duration = try {
            retriever.setDataSource(context, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
        ResultData.Success(AudioModel(name, uri.toString(), duration, context.contentResolver.getType(uri), size))
    } catch (e: Exception) {
        ResultData.Failure(e)
    }
}
