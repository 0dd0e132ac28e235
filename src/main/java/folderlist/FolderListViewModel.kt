/*
 * Holds the folder list state for a media picker screen, together with the chosen media type, sort
 * mode and sort order, all exposed as LiveData. refresh cancels any tracked job and launches
 * loadFolders, which queries the use case on the IO dispatcher and posts Loading followed by the
 * result. Title and size orders are applied in memory by sortFolders, while date-modified order
 * comes from the query itself, so switching to or within that mode triggers a refetch.
 */
package folderlist

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarazo.mediapicker.data.model.FolderModel
import com.brarazo.mediapicker.data.model.FolderQuery
import com.brarazo.mediapicker.domain.common.ResultData
import com.brarazo.mediapicker.domain.defaults.MediaPickerDefaults
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import com.brarazo.mediapicker.domain.usecase.GetFoldersUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.CrashReporter

internal class FolderListViewModel(
    private val getFoldersUserCase: GetFoldersUseCase,
) : ViewModel() {
    companion object {
        private const val TAG = "FolderListViewModel"
    }

    private var refreshJob: Job? = null

    /**
     * Starts as Idle. Only a Success value counts as a loaded list for re-sorting.
     */
    private val _folders = MutableLiveData<ResultData<List<FolderModel>>>(ResultData.Idle("Idle"))
    val folders: LiveData<ResultData<List<FolderModel>>> = _folders
    private val _sortMode = MutableLiveData(MediaPickerDefaults.sortMode)
    val sortMode: LiveData<SortMode> = _sortMode
    private val _sortOrder = MutableLiveData(MediaPickerDefaults.sortOrder)
    val sortOrder: LiveData<SortOrder> = _sortOrder
    private val _mediaType = MutableLiveData<MediaType>()
    val mediaType: LiveData<MediaType> = _mediaType

    /**
     * Idle, Loading and error states all yield an empty list.
     */
    private fun folderListValue(): List<FolderModel> = when (val folderState = _folders.value) {
        is ResultData.Success -> folderState.data
        else -> emptyList()
    }

    private fun hasLoadedFolders(): Boolean = _folders.value is ResultData.Success<List<FolderModel>>

    /**
     * Without force, a call made while Loading returns early. With force, the running job is
     * cancelled and a new load starts, so a changed media type or sort is never ignored.
     */
    fun refresh(force: Boolean) {
        if (_folders.value is ResultData.Loading && !force) return
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch { loadFolders() }
    }

    fun setMediaTypeAndRefresh(type: MediaType?) {
        Log.d(TAG, "setMediaTypeAndRefresh: $type")
        // A null type is stored and passed into the query unchanged.
        _mediaType.value = type
        refresh(true)
    }

    fun updateSortMode(mode: SortMode) {
        _sortMode.value = mode
        // Date-modified order needs a new query. Other modes re-sort the existing list, but only
        // after a successful load. Otherwise just the stored mode changes and the next load
        // applies it.
        if (_sortMode.value == SortMode.BY_DATE_MODIFIED) {
            refresh(true)
        } else if (hasLoadedFolders()) {
            refreshJob = viewModelScope.launch { sortFolders(folderListValue()) }
        }
    }

    fun updateSortOrder(order: SortOrder) {
        // Same branching as updateSortMode, keyed on the current mode rather than the new order.
        _sortOrder.value = order
        if (_sortMode.value == SortMode.BY_DATE_MODIFIED) {
            refresh(true)
        } else if (hasLoadedFolders()) {
            refreshJob = viewModelScope.launch { sortFolders(folderListValue()) }
        }
    }

    override fun onCleared() {
        refreshJob?.cancel()
        super.onCleared()
    }

    private suspend fun loadFolders() {
        withContext(CrashReporter.handler + Dispatchers.IO) {
            // postValue is used because this runs off the main thread. Loading is posted before
            // the query starts.
            _folders.postValue(ResultData.Loading(true))
            // The query takes the type and sort values current at this moment, so later changes
            // need another refresh.
            val foldersResult = getFoldersUserCase.execute(
                FolderQuery(
                    mediaType = _mediaType.value,
                    sortMode = _sortMode.value,
                    sortOrder = _sortOrder.value,
                ),
            )
            if (foldersResult is ResultData.Success) {
                // A date-modified list arrives already ordered from the query and is posted as is.
                if (_sortMode.value != SortMode.BY_DATE_MODIFIED) {
                    sortFolders(foldersResult.data)
                } else {
                    _folders.postValue(ResultData.Success(foldersResult.data))
                }
            } else {
                // Non-success results, such as errors, reach observers unchanged.
                _folders.postValue(foldersResult)
            }
        }
    }

    private suspend fun sortFolders(list: List<FolderModel>) {
        withContext(CrashReporter.handler + Dispatchers.IO) {
            // Observers briefly see Loading before the sorted list replaces it.
            _folders.postValue(ResultData.Loading(true))
            when (_sortMode.value) {
                SortMode.BY_TITLE -> {
                    if (_sortOrder.value == SortOrder.ASC) {
                        // sortedBy is stable, so folders with equal titles keep their query order.
                        _folders.postValue(ResultData.Success(list.sortedBy { it.title }))
                    } else {
                        _folders.postValue(ResultData.Success(list.sortedByDescending { it.title }))
                    }
                }

                SortMode.BY_SIZE -> {
                    if (_sortOrder.value == SortOrder.ASC) {
                        _folders.postValue(ResultData.Success(list.sortedBy { it.size }))
                    } else {
                        _folders.postValue(ResultData.Success(list.sortedByDescending { it.size }))
                    }
                }

                // This order cannot be computed from the list here, so a forced refetch produces
                // it instead.
                SortMode.BY_DATE_MODIFIED -> refresh(force = true)

                // With no mode set, the list is posted in the order it was given.
                null -> _folders.postValue(ResultData.Success(list))
            }
        }
    }
}
