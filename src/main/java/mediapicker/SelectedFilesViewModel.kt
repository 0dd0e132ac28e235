/*
 * Keeps the current media selection as an immutable list inside LiveData. Each add or remove
 * copies the current list, changes the copy and sets it as the new value. This is done in a
 * viewModelScope coroutine on Dispatchers.Main.immediate that uses CrashReporter.handler. The null
 * guards call setValue directly, so callers must be on the main thread, and the update then runs
 * straight away.
 */
package mediapicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarazo.mediapicker.data.model.MediaModel
import media.CrashReporter
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class  SelectedFilesViewModel : ViewModel() {

    /**
     * Starts as an empty list, and the init block sets it to empty again.
     */
    private val selectedFiles = MutableLiveData<List<MediaModel>>(mutableListOf())

    init{
        selectedFiles.setValue( mutableListOf())
    }

    /**
     * Without multi-select the list is cleared first, so it holds at most one item: [a] plus b
     * gives [b], while with multi-select it gives [a, b]. Duplicates are not checked, so adding a
     * twice gives [a, a].
     */
    fun addToSelection(item: MediaModel, isMultiSelect : Boolean){
        if (selectedFiles.value == null) {
            selectedFiles.setValue( mutableListOf())
        }
        viewModelScope.launch(CrashReporter.handler + Dispatchers.Main.immediate) {
            selectedFiles.setValue( (selectedFiles.value!!.toMutableList().apply {
                if (!isMultiSelect) clear()
                add(item)
            }).toList())
        }
    }

    /**
     * Appends every item in order, even items that are already selected.
     */
    fun addToSelection(items: List<MediaModel>){
        if (selectedFiles.value == null) {
            selectedFiles.setValue( mutableListOf())
        }
        viewModelScope.launch(CrashReporter.handler + Dispatchers.Main.immediate) {
            selectedFiles.setValue( (selectedFiles.value!!.toMutableList().apply {
                addAll(items)
            }).toList())
        }
    }

    /**
     * Unlike the other updates, this one sets the value straight away rather than in a coroutine.
     */
    fun clearSelection(){
        selectedFiles.setValue(mutableListOf())
    }

    fun getSelectedFiles(): LiveData<List<MediaModel>> {
        return selectedFiles;
    }

    /**
     * MutableList.remove drops only the first equal item, so [a, a] becomes [a]; an item that is
     * not in the list leaves the contents unchanged.
     */
    fun removeFromSelection(item: MediaModel) {
        if (selectedFiles.value == null) {
            selectedFiles.setValue( mutableListOf())
        }

        viewModelScope.launch(CrashReporter.handler + Dispatchers.Main.immediate) {
            selectedFiles.setValue( selectedFiles.value!!.toMutableList().apply {
                remove(item)
            })
        }
    }

    /**
     * removeAll drops every element equal to any of the given items, so [a, a, b] minus [a]
     * becomes [b].
     */
    fun removeFromSelection(items: List<MediaModel>) {
        if (selectedFiles.value == null) {
            selectedFiles.setValue( mutableListOf())
        }

        viewModelScope.launch(CrashReporter.handler + Dispatchers.Main.immediate) {
            selectedFiles.setValue( getSelectedFiles().value!!.toMutableList().apply {
                removeAll(items)
            })
        }
    }
}
