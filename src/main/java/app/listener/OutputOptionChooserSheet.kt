/*
 * A dialog fragment, styled as a bottom sheet, lists output file formats and passes the one the
 * user taps to the FormatListener objects it has registered. onCreate reads the "mediaType"
 * argument. initializeData fills both format lists and shows the video list when that argument
 * names MediaType.VIDEO, and the audio list otherwise. The parent fragment and host context are
 * registered as listeners in onStart and removed in onStop, so they are attached only while the
 * sheet is started.
 */
package app.listener

import android.os.Bundle
import app.base.BaseBindingDialogFragment
import app.premium.adapters.FileFormatAdapter
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.data._enum.FileFormat
import app.binding.FileTypesBottomSheetBinding
import com.brarazo.mediapicker.domain.enums.MediaType

class OutputOptionChooserSheet :
    BaseBindingDialogFragment<FileTypesBottomSheetBinding, FormatListener>(
        FileTypesBottomSheetBinding::inflate
    ) {

    companion object

    private lateinit var fileFormatTypeListAdapter: FileFormatAdapter

    private var mediaType: String? = null

    private val defaultFormats = ArrayList<FileFormat>()
    private val videoFormats = ArrayList<FileFormat>()

    private fun addDefaultFormats() {
        // The isEmpty guard stops a second initializeData call from adding MP3 and WAV again.
        if (defaultFormats.isEmpty()) {
            defaultFormats.add(FileFormat.MP3)
            defaultFormats.add(FileFormat.WAV)
        }
    }

    private fun updateFormatList() {
        // toString gives the enum name, so only "VIDEO" picks the video list. For example,
        // "AUDIO", "IMAGE", "" or null all show MP3 and WAV.
        setupFormatList(if (mediaType == MediaType.VIDEO.toString()) videoFormats else defaultFormats)
    }

    private fun addVideoFormats() {
        if (videoFormats.isEmpty()) {
            videoFormats.add(FileFormat.AVI)
            videoFormats.add(FileFormat.M4V)
            videoFormats.add(FileFormat.MKV)
            videoFormats.add(FileFormat.MOV)
            videoFormats.add(FileFormat.MP4)
            videoFormats.add(FileFormat.MPG)
            videoFormats.add(FileFormat.MTS)
        }
    }

    override fun initializeData() {
        addDefaultFormats()
        addVideoFormats()
        updateFormatList()
    }

    private fun registerListener() {
        // The parent fragment and the host context are checked separately, so if both implement
        // FormatListener, both are added.
        if (parentFragment is FormatListener) {
            (parentFragment as FormatListener).also {
                addListener(it)
            }
        }
        if (context is FormatListener) {
            (context as FormatListener).also {
                addListener(it)
            }
        }
    }

    private fun setupFormatList(list: ArrayList<FileFormat>) {
        // Each call builds a new adapter and replaces the one on the list. Its listener passes
        // every tapped format through withListener to the listeners added by registerListener.
        fileFormatTypeListAdapter = FileFormatAdapter()
        fileFormatTypeListAdapter.setItems(list)
        fileFormatTypeListAdapter.setListener(object : FormatListener {
            override fun onFormatSelected(format: FileFormat) {
                withListener {
                    it.onFormatSelected(format)
                }
            }
        })
        binding.fileTypesList.adapter = fileFormatTypeListAdapter
    }

    private fun unregisterListener() {
        // This mirrors registerListener, so the same objects added in onStart are removed in
        // onStop.
        if (parentFragment is FormatListener) {
            (parentFragment as FormatListener).also {
                removeListener(it)
            }
        }
        if (context is FormatListener) {
            (context as FormatListener).also {
                removeListener(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // With no arguments this gives null, and with no "mediaType" key it gives "". Both cases
        // fall through to the audio formats.
        mediaType = arguments?.getString("mediaType", "")
    }

    override fun onStart() {
        super.onStart()
        registerListener()
    }

    override fun onStop() {
        super.onStop()
        unregisterListener()
    }
}
