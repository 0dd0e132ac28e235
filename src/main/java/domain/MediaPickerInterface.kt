/*
 * MediaFilePickerActivity implements this interface. MediaGridFragment looks for an implementation
 * on its parent fragment first, then on its activity; from it, the page reads getMediaLiveData and
 * reports a tap through onMediaSelected.
 */
package domain

import android.view.MenuItem
import androidx.lifecycle.LiveData
import com.brarazo.mediapicker.data.model.MediaModel
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder

/**
 * What the picker's pages ask of their host (the picker fragment, then the picker activity).
 */
interface MediaPickerInterface {
    fun getSortMode(): SortMode
    fun getSortOrder(): SortOrder
    fun getLayoutMode(): LayoutMode
    fun getMediaType(): MediaType
    /**
     * The list the pages show; it may hold null, which MediaGridFragment treats as empty.
     */
    fun getMediaLiveData(): LiveData<List<MediaModel>>
    fun isMultiSelect(): Boolean
    fun canSelectAll(): Boolean
    fun isSelectable(): Boolean
    fun isSelectionEnabled(): Boolean
    fun onMediaAdded(mediaModels: List<MediaModel>)
    fun onMediaRemoved(imageFile: MediaModel)
    fun onSelectionChanged(selectedMedia: List<MediaModel>)
    fun onMediaSelected(imageFile: MediaModel)
    fun isMediaSelected(imageFile: MediaModel): Boolean
    fun onMediaItemMenuClicked(imageFile: MediaModel, item: MenuItem): Boolean
    fun onPickerCleared()
}
