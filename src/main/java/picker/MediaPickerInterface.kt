/*
 * The calls a media list makes back into the fragment that hosts it. The host exposes its settings
 * as read-only properties. It receives list refreshes, list changes, clicks, long clicks,
 * deselections and menu clicks. MediaListFragment observes getSelectedMedia to mark selected rows,
 * and hands the result of onMediaLongClick straight to Android's long-click listener.
 */
package picker

import android.view.MenuItem
import androidx.lifecycle.LiveData
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import com.brarazo.mediapicker.data.model.MediaModel

/**
 * What a [medialist.MediaListFragment] asks of the fragment that hosts it.
 */
interface MediaPickerInterface {
    val mediaType: MediaType
    val sortMode: SortMode
    val sortOrder: SortOrder
    val layoutMode: LayoutMode
    val isRefreshEnabled: Boolean
    val showsAds: Boolean
    val isFilterEnabled: Boolean
    val hasSelectionSupport: Boolean

    fun onListRefresh()
    fun updateList(list: List<MediaModel>)
    fun removeMedia(list: List<MediaModel>)
    fun openPicker()
    fun onMediaClick(media: MediaModel)
    fun onMediaLongClick(media: MediaModel): Boolean
    fun onMediaDeselected(media: MediaModel)
    fun onMediaMenuItemClick(media: MediaModel, menuItem: MenuItem): Boolean
    fun getSelectedMedia(): LiveData<List<MediaModel>>
}
