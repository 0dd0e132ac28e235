/*
 * Supplies image, video and audio lists, each filtered by the given options. Each list is wrapped
 * in ResultData, so a failure can be returned in place of a list.
 */
package source

import com.brarazo.mediapicker.data.model.FilterOption
import com.brarazo.mediapicker.data.model.MediaModel
import com.brarazo.mediapicker.domain.common.ResultData

/**
 * Where the picker's media lists come from.
 */
interface MediaSource {
    fun getImages(outputFilterOptionList: List<FilterOption>): ResultData<List<MediaModel>>
    fun getVideos(outputFilterOptionList: List<FilterOption>): ResultData<List<MediaModel>>
    fun getAudio(outputFilterOptionList: List<FilterOption>): ResultData<List<MediaModel>>
}
