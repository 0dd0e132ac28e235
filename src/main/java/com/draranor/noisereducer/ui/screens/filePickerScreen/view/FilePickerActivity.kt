/*
 * Lets the user pick one audio or video file on top of MediaFilePickerActivity and returns its URI
 * to the caller as EXTRA_MEDIA_URI. onCreate reads the media type, chooses the layout and asks for
 * storage permission, and onResume and the permission callbacks pass the permission status to the
 * base picker. Files from the document picker are processed on a worker thread: each URI gets a
 * persistable grant and is resolved to a media model through the base class's detail use cases,
 * and a single model reaches onMediaPicked. onMediaPicked stores the result, sets resultSet and
 * posts a notification permission request. The answer to that request leads to
 * checkNetworkAndFinish, which closes the screen unless the network is down and the init status is
 * not 1.
 */
package com.draranor.noisereducer.ui.screens.filePickerScreen.view

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.CustomApplication
import com.brarazo.mediapicker.data.model.AudioModel
import com.brarazo.mediapicker.data.model.VideoModel
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.PermissionStatus
import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity
import app.dialog.ButtonClickListener
import app.dialog.InformationDialog
import com.brarazo.mediapicker.data.model.MediaModel
import com.brarazo.mediapicker.domain.common.ResultData
import app.network.NetworkStatus
import permission.PermissionHelper
import progress.ProgressDialogHelper

class FilePickerActivity : MediaFilePickerActivity(), PermissionHelper.PermissionCallback {

    /**
     * Set from the MEDIA_TYPE extra in onCreate. The permission key, the layout, the picker type
     * and the detail lookup all read it, so none of them may run before onCreate assigns it.
     */
    private lateinit var mediaType: MediaType

    /**
     * Both helpers report to this activity's onPermissionGranted and onPermissionDenied. Only the
     * storage helper is handed the activity results and permission results forwarded below.
     */
    private var storagePermissionHelper: PermissionHelper? = null
    private var notificationPermissionHelper: PermissionHelper? = null

    /**
     * Created on first use by the mainHandler getter and reused after that.
     */
    private var _mainHandler: Handler? = null
    private var _progressDialog: ProgressDialog? = null
    /**
     * Only onResume sets this to true, and nothing here resets it. After that, every resume
     * reports the permission as granted.
     */
    private var permissionGranted = false
    /**
     * Set only by onMediaPicked. Until it is true, checkNetworkAndFinish returns without closing
     * the screen.
     */
    private var resultSet = false

    private var pendingSelectedMediaList: ArrayList<MediaModel> = ArrayList()

    private val mainHandler: Handler
        get() = _mainHandler ?: Handler(Looper.getMainLooper()).also { _mainHandler = it }

    /**
     * Picks which of the two permission keys the storage helper uses. It depends on mediaType, so
     * it is valid only after onCreate has set that field.
     */
    private val mediaPermissionKey: String
        get() = if (mediaType == MediaType.AUDIO) "NEED_AUDIO_PERMISSION" else "NEED_VIDEO_PERMISSION"

    /**
     * The dialog is created once and cached. If create returns null, nothing is cached, and the
     * next read calls create again.
     */
    private val progressDialog: ProgressDialog?
        get() = _progressDialog ?: ProgressDialogHelper.create(
            this,
            getString(R.string.waiting)
        ).also {
            _progressDialog = it
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the extra is missing, and valueOf throws if the string is not the exact name
        // of a MediaType constant.
        mediaType = MediaType.valueOf(intent.getStringExtra("MEDIA_TYPE")!!)
        applyLayoutMode()
        // Must run after mediaType is assigned, because the storage helper's key is read from it.
        setupPermissionHelpers()
    }

    private fun applyLayoutMode() {
        // AUDIO gets a list layout, and every other media type gets a grid.
        setLayoutMode(
            if (mediaType == MediaType.AUDIO) LayoutMode.LIST else LayoutMode.GRID
        )
    }

    private fun setupPermissionHelpers() {
        storagePermissionHelper = PermissionHelper(this, mediaPermissionKey)
        notificationPermissionHelper = PermissionHelper(
            this,
            "NEED_NOTIFICATION_PERMISSION"
        )
        storagePermissionHelper?.setCallback(this)
        notificationPermissionHelper?.setCallback(this)
        // Only storage permission is requested at start. Notification permission is asked for only
        // after a file has been picked.
        storagePermissionHelper?.requestPermission(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the storage helper receives activity results, for example a return from a settings
        // screen.
        storagePermissionHelper?.onActivityResult(this, requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        storagePermissionHelper?.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Re-checks on each resume while not yet granted, so permission given elsewhere is
        // noticed. Example: on the first resume with no access, onPermissionDenied runs, the
        // status becomes DENIED, and since resultSet is false the picker stays open.
        if (!permissionGranted) {
            if (storagePermissionHelper?.permissionChecker()!!.hasPermissions(this)) {
                permissionGranted = true
                onPermissionGranted()
                return
            }
        }
        // Reached when the check above fails, and on every resume after permission was first
        // granted.
        if (permissionGranted) onPermissionGranted() else onPermissionDenied()
    }


    override fun onPermissionGranted() {
        setPermissionStatus(PermissionStatus.GRANTED)
        checkNetworkAndFinish()
    }

    override fun onPermissionDenied() {
        setPermissionStatus(PermissionStatus.DENIED)
        checkNetworkAndFinish()
    }

    private fun checkNetworkAndFinish() {
        // Permission callbacks close the screen only after onMediaPicked has stored a result. Until
        // then, granting or denying permission keeps the picker open.
        if (!resultSet) return
        if (!NetworkStatus.isNetworkAvailable(this)) {
            val initStatus = CustomApplication.getInitStatus().value
            // With no network and a model status other than 1, the dialog is shown and the activity
            // stays open. When the status is exactly 1, it finishes anyway.
            if (initStatus != 1) {
                InformationDialog.newInstance(
                    getPickerFragmentManager(),
                    getString(R.string.no_internet),
                    getString(R.string.network_unavailable_msg),
                    R.drawable.ic_no_internet_connection,
                    1,
                    getString(R.string.ok),
                    object : ButtonClickListener {
                        override fun onClick() {
                            InformationDialog.dismissExisting(getPickerFragmentManager())
                        }
                    }
                )
                return
            }
        }
        finish()
    }

    override fun onMediaPicked(mediaModel: MediaModel) {
        resultSet = true
        // The caller receives only the URI of the single picked model.
        setResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_MEDIA_URI", mediaModel.uri))
        // This is posted to the main looper, so the request runs after onMediaPicked returns. The
        // notification helper reports back through this activity's callbacks, and since resultSet
        // is already true, either answer reaches finish.
        mainHandler.post { requestNotificationPermission(this) }
    }

    /**
     * These three overrides keep the picker to single selection with no select-all.
     */
    override fun allowsMultiSelect(): Boolean = false

    override fun allowsSelectAll(): Boolean = false

    override fun allowsSelectionMode(): Boolean = false

    override fun pickerMediaType(): MediaType = mediaType

    /**
     * Returns true at once while the work runs on a separate thread. A null URI only hides the
     * spinner.
     */
    override fun onDocumentPicked(uri: Uri?): Boolean {
        showProgressDialog()
        Thread(
            Runnable {
                if (uri != null) {
                    processSelectedUris(arrayListOf(uri))
                } else {
                    mainHandler.post { dismissProgressDialog() }
                }
            },
            "MPSingleProcess"
        ).start()
        return true
    }

    /**
     * A null or empty list only hides the spinner. Two or more URIs go through processSelectedUris
     * to onMediaListPicked instead of onMediaPicked.
     */
    override fun onDocumentsPicked(list: List<Uri>?): Boolean {
        showProgressDialog()
        Thread(
            Runnable {
                if (!list.isNullOrEmpty()) {
                    processSelectedUris(ArrayList(list))
                } else {
                    mainHandler.post { dismissProgressDialog() }
                }
            },
            "MPListProcess"
        ).start()
        return true
    }

    private fun requestNotificationPermission(activity: Activity) {
        notificationPermissionHelper?.requestPermission(activity)
    }

    private fun showProgressDialog() {
        // Skips showing the dialog when the activity is finishing or already destroyed.
        if (!isFinishing && !isDestroyed) progressDialog?.show()
    }

    private fun dismissProgressDialog() {
        progressDialog!!.dismiss()
    }

    /**
     * Called from the worker threads started in onDocumentPicked and onDocumentsPicked.
     */
    private fun processSelectedUris(urlList: ArrayList<Uri>?) {
        // The list is rebuilt on every pick. One collected item goes to onMediaPicked, several go to
        // onMediaListPicked, and none does nothing.
        pendingSelectedMediaList = ArrayList()
        when {
            urlList != null && urlList.size > 1 -> urlList.forEach { addSelectedMedia(it) }
            urlList != null && urlList.size == 1 -> addSelectedMedia(urlList[0])
            else -> mainHandler.post { }
        }
        dismissProgressDialog()
        if (pendingSelectedMediaList.isNotEmpty()) {
            if (pendingSelectedMediaList.size == 1) {
                onMediaPicked(pendingSelectedMediaList[0])
            } else {
                onMediaListPicked(pendingSelectedMediaList)
            }
        }
    }

    private fun addSelectedMedia(uri: Uri?) {
        if (uri == null) return
        try {
            // Asks for a persistable read and write grant. If the provider refuses with a
            // SecurityException, the trace is printed and processing goes on without the grant.
            contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        // Files served by Google content providers are rejected.
        if (uri.toString().contains("ontent://com.google")) {
            InformationDialog.newInstance(
                getPickerFragmentManager(),
                getString(R.string.we_cannot_process_this_file_for_now),
                null,
                R.drawable.ic_more_info_24,
                0,
                getString(R.string.ok),
                object : ButtonClickListener {
                    override fun onClick() {
                        InformationDialog.dismissExisting(getPickerFragmentManager())
                    }
                }
            )
            return
        }
        // Audio and video are resolved by separate use cases from the base class, chosen by
        // mediaType.
        if (mediaType == MediaType.AUDIO) {
            val result = getAudioDetailsFromUriUseCase().execute(uri)
            // Only a Success result is kept. Any other result drops the URI without a message.
            if (result is ResultData.Success) {
                val audioModel = result.data as AudioModel
                // The model is rebuilt from the looked-up name, duration, MIME type and size, but
                // it carries the picked URI as a string.
                pendingSelectedMediaList.add(
                    AudioModel(
                        audioModel.name,
                        uri.toString(),
                        audioModel.duration,
                        audioModel.mimeType,
                        audioModel.size
                    )
                )
            }
        } else {
            val result = getVideoDetailsFromUriUseCase().execute(uri)
            if (result is ResultData.Success) {
                val videoModel = result.data as VideoModel
                Log.d("FilePickerActivity", "gatherRequiredInfo: ${videoModel.uri}")
                // Copies the looked-up video details, with the picked URI string passed in place
                // of the model's own URI.
                pendingSelectedMediaList.add(
                    videoModel.copy(
                        videoModel.name,
                        uri.toString(),
                        videoModel.duration,
                        videoModel.mimeType,
                        videoModel.width,
                        videoModel.height,
                        videoModel.size
                    )
                )
            }
        }
    }

    companion object

}
