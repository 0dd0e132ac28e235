/*
 * Loading runs once per activity instance: the first GRANTED status adds the picker fragment
 * synchronously and starts a background thread that asks MediaStoreProvider for the items and
 * posts them into mediaLiveData, which the pages observe through getMediaLiveData. The activity
 * answers the other MediaPickerInterface questions mostly by deferring to the open allows* hooks,
 * and it offers back presses to the picker fragment first.
 */
package com.brarazo.mediapicker.presentation.activity

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.mediastore.MediaStoreProvider
import app.result.contract.OpenDocumentContract
import com.brarazo.mediapicker.data.model.FilterOption
import com.brarazo.mediapicker.data.model.MediaModel
import com.brarazo.mediapicker.domain.common.ResultData
import com.brarazo.mediapicker.domain.defaults.MediaPickerDefaults
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.PermissionStatus
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import com.brarazo.mediapicker.presentation.common.FragmentTag
import com.draranor.audio_video_noise_reducer.R
import domain.MediaPickerInterface
import mediapicker.MediaPickerFragment
import usecase.audio.GetAudioDetailsFromUriUseCase
import usecase.video.GetVideoDetailsFromUriUseCase

/**
 * Host of the picker. A subclass gives the media type (pickerMediaType), the layout mode
 * (setLayoutMode) and the permission state (setPermissionStatus); once granted, the MediaStore items
 * of that type are listed in MediaPickerFragment. A tap on an item reaches onMediaPicked; the
 * "browse" button opens the system document picker, whose result reaches onDocumentPicked.
 */
open class MediaFilePickerActivity : AppCompatActivity(), MediaPickerInterface {

    /**
     * Written only by the load thread through postValue, which delivers the value on the main
     * thread.
     */
    private val mediaLiveData = MutableLiveData<List<MediaModel>>()
    private var layoutMode: LayoutMode = MediaPickerDefaults.layoutMode
    /**
     * Set on the first GRANTED call and not saved, so a recreated activity loads again when it is
     * told GRANTED.
     */
    private var loaded = false
    /**
     * Each use case is built on the first call to its getter, with this activity as the context.
     */
    private val audioDetailsUseCase by lazy { GetAudioDetailsFromUriUseCase(this) }
    private val videoDetailsUseCase by lazy { GetVideoDetailsFromUriUseCase(this) }
    /**
     * Registered while the activity is being constructed, because the result API requires
     * registration before the activity is started.
     */
    private val openDocument = registerForActivityResult(OpenDocumentContract()) { onDocumentPicked(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mp_activity_media_picker)
        findViewById<View>(R.id.btnBrowse).setOnClickListener {
            openDocument.launch(arrayOf(if (pickerMediaType() == MediaType.AUDIO) "audio/*" else "video/*"))
        }
    }

    /** Sets the layout of the "all files" page. */
    fun setLayoutMode(mode: LayoutMode) {
        layoutMode = mode
    }

    /**
     * GRANTED shows the picker and loads the media once; DENIED before any load shows the
     * permission message, and is ignored after one.
     */
    fun setPermissionStatus(status: PermissionStatus) {
        val message = findViewById<TextView>(R.id.tvPickerMessage)
        if (status == PermissionStatus.DENIED) {
            // Once a list has been loaded, the message stays as it is despite the denial.
            if (!loaded) message.visibility = View.VISIBLE
            return
        }
        message.visibility = View.GONE
        if (loaded) return
        // Marked before the thread starts, so a second GRANTED call cannot start a second load.
        loaded = true
        val tag = FragmentTag.MEDIA_PICKER_FRAGMENT_TAG.name
        // After recreation, the restored fragment is found here and is not added twice; commitNow
        // attaches a new fragment before the posted list can arrive.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.pickerContainer, MediaPickerFragment(), tag)
                .commitNow()
        }
        val type = pickerMediaType()
        Thread({
            val provider = MediaStoreProvider(applicationContext)
            // A single FilterOption with every field null, so no folder restriction applies.
            val options = listOf(FilterOption())
            val result = if (type == MediaType.AUDIO) provider.getAudio(options) else provider.getVideos(options)
            // A Failure or any other non-Success result posts an empty list, so the page shows its
            // empty state instead of an error.
            mediaLiveData.postValue((result as? ResultData.Success)?.data ?: emptyList())
        }, "MPLoad").start()
    }

    fun getPickerFragmentManager(): FragmentManager = supportFragmentManager

    fun getAudioDetailsFromUriUseCase(): GetAudioDetailsFromUriUseCase = audioDetailsUseCase

    fun getVideoDetailsFromUriUseCase(): GetVideoDetailsFromUriUseCase = videoDetailsUseCase

    /** Single result of a pick. */
    open fun onMediaPicked(mediaModel: MediaModel) {}

    /** Several picked at once; a single-pick host takes the first. */
    open fun onMediaListPicked(list: List<MediaModel>) {
        // An empty list picks nothing.
        list.firstOrNull()?.let { onMediaPicked(it) }
    }

    /** Multi-select. */
    open fun allowsMultiSelect(): Boolean = false

    /** Select all. */
    open fun allowsSelectAll(): Boolean = false

    /** Selection mode. */
    open fun allowsSelectionMode(): Boolean = false

    open fun pickerMediaType(): MediaType = MediaType.VIDEO

    /** Result of the document picker; true when handled. */
    open fun onDocumentPicked(uri: Uri?): Boolean = false

    open fun onDocumentsPicked(list: List<Uri>?): Boolean = false

    override fun onBackPressed() {
        val picker = supportFragmentManager.findFragmentByTag(FragmentTag.MEDIA_PICKER_FRAGMENT_TAG.name)
        // Falls back to the default only when no picker fragment exists or when it did not consume
        // the press.
        if ((picker as? MediaPickerFragment)?.handleBackPress() == true) return
        super.onBackPressed()
    }

    /**
     * Sorting always comes from MediaPickerDefaults; subclasses cannot change it through this
     * class.
     */
    override fun getSortMode(): SortMode = MediaPickerDefaults.sortMode
    override fun getSortOrder(): SortOrder = MediaPickerDefaults.sortOrder
    override fun getLayoutMode(): LayoutMode = layoutMode
    override fun getMediaType(): MediaType = pickerMediaType()
    override fun getMediaLiveData(): LiveData<List<MediaModel>> = mediaLiveData
    override fun isMultiSelect(): Boolean = allowsMultiSelect()
    override fun canSelectAll(): Boolean = allowsSelectAll()
    /**
     * Items are always selectable; whether selection mode is on is left to allowsSelectionMode.
     */
    override fun isSelectable(): Boolean = true
    override fun isSelectionEnabled(): Boolean = allowsSelectionMode()
    override fun onMediaAdded(mediaModels: List<MediaModel>) {}
    override fun onMediaRemoved(imageFile: MediaModel) {}
    override fun onSelectionChanged(selectedMedia: List<MediaModel>) {}
    /**
     * Selecting an item is reported as a single pick through onMediaPicked.
     */
    override fun onMediaSelected(imageFile: MediaModel) = onMediaPicked(imageFile)
    /**
     * No selection is kept here, so every item reports as unselected.
     */
    override fun isMediaSelected(imageFile: MediaModel): Boolean = false
    override fun onMediaItemMenuClicked(imageFile: MediaModel, item: MenuItem): Boolean = false
    override fun onPickerCleared() {}
}
