package mediapicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import model.MediaModel
import ib.o_2
import media.CrashReporter
import me.g_2
import me.w0_2

/**
 * Holds the current selection. Every add or remove publishes a list built in the block rather than
 * editing the published list.
 */
class  SelectedFilesViewModel : ViewModel() {

    private val selectedFiles = MutableLiveData<List<MediaModel>>(mutableListOf())

    init{
        selectedFiles.m( mutableListOf())
    }

    fun addToSelection(item: MediaModel, isMultiSelect : Boolean){
        // Ensures a list exists before the block below reads value with !!.
        if (selectedFiles.value == null) {
            selectedFiles.m( mutableListOf())
        }
        g_2.b(viewModelScope, CrashReporter.handler.A(w0_2.b())) {
            selectedFiles.k( o_2.G(o_2.s0(selectedFiles.value!!).apply {
                // Without multi-select, the previous selection is cleared first, so the list ends
                // with only the new item.
                if (!isMultiSelect) clear()
                add(item)
            }))
        }
    }

    fun addToSelection(item: List<MediaModel>){
        if (selectedFiles.value == null) {
            selectedFiles.m( mutableListOf())
        }
        g_2.b(viewModelScope, CrashReporter.handler.A(w0_2.b())) {
            selectedFiles.k( o_2.G(o_2.s0(selectedFiles.value!!).apply {
                addAll(item)
            }))
        }
    }

    fun clearSelection(){
        // Publishes a fresh empty list.
        selectedFiles.m(mutableListOf())
    }

    fun getSelectedFiles(): LiveData<List<MediaModel>> {
        return selectedFiles;
    }

    fun removeFromSelection(item: MediaModel) {
        if (selectedFiles.value == null) {
            selectedFiles.m( mutableListOf())
        }

        g_2.b(viewModelScope, CrashReporter.handler.A(w0_2.b())) {
            selectedFiles.k( o_2.s0(selectedFiles.value!!).apply {
                remove(item)
            })
        }
    }

    fun removeFromSelection(items: List<MediaModel>) {
        if (selectedFiles.value == null) {
            selectedFiles.m( mutableListOf())
        }

        g_2.b(viewModelScope, CrashReporter.handler.A(w0_2.b())) {
            selectedFiles.k( o_2.s0(getSelectedFiles().value!!).apply {
                removeAll(items)
            })
        }
    }
}
