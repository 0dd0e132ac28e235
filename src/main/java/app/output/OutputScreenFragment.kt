/*
 * Shows the app's processed output in two tabs, audio and video, each hosting a MediaListFragment
 * filtered to a music or movies relative path once storage permission is held. A long press opens
 * a contextual action mode, and the chosen items build up in a LiveData list exposed through
 * getSelectedMedia. That mode's menu deletes, shares or toggles select-all. Deletion uses a
 * MediaStore delete request on Android R and up, a RecoverableSecurityException consent prompt on
 * Q, and direct ContentResolver deletes below that, with request code 120 tying the outcome back
 * to onActivityResult. Ending the action mode is the single place where selection state is reset,
 * and tab changes, pause, detach and empty selections all route there.
 */
package app.output

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import base.BaseBindingFragment
import app.binding.OutputScreenBinding
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.data.model.User
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SelectionModeStatus
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import dialog.ConfirmDialog
import dialog.ConfirmDialogListener
import ui.homescreen.DashboardView
import medialist.MediaListFragment
import com.brarazo.mediapicker.data.model.AudioModel
import com.brarazo.mediapicker.data.model.FilterOption
import com.brarazo.mediapicker.data.model.MediaModel
import permission.PermissionHelper
import picker.MediaPickerInterface
import progress.ProgressDialogHelper
import app.util.AppHelper
import app.util.StoragePaths
import org.greenrobot.eventbus.EventBus
import viewer.ExternalViewer

/**
 * Acts as the picker host for its child media list, supplying fixed query settings and receiving
 * click, selection and permission callbacks.
 */
class OutputScreenFragment :
    BaseBindingFragment<OutputScreenBinding, DashboardView>(OutputScreenBinding::inflate),
    MediaPickerInterface, PermissionHelper.PermissionCallback {
    /**
     * Set in onCreateActionMode and cleared in onDestroyActionMode; finishSelection ends the
     * selection only through this reference.
     */
    private var actionMode: ActionMode? = null
    /**
     * True from the long press that opens the action mode until that mode is destroyed. While
     * true, clicks add items to the selection instead of opening them.
     */
    private var selectionMode = false
    /**
     * Only read in onCreateOptionsMenu; while false the output menu is not inflated into the
     * toolbar's options menu.
     */
    private var showOptionsMenu = false
    private var storagePermissionHelper: PermissionHelper? = null
    /**
     * Stops checkStoragePermission on resume from asking again. It is set when a request is made
     * and cleared on denial, so the next resume asks once more.
     */
    private var permissionRequested = false
    /**
     * True after select-all has added every listed item, so the next select-all press removes them
     * instead. Any single deselection clears it.
     */
    private var selectAllPending = false
    /**
     * updateList, removeMedia and onMediaDeselected cast the value to ArrayList and edit it in
     * place before posting it again, so writers keep it an ArrayList.
     */
    private val selectedMedia: MutableLiveData<List<MediaModel>> = MutableLiveData()
    /**
     * Main-looper handler used for delayed UI work, including work posted from the delete worker
     * thread.
     */
    private var handler = Handler(Looper.getMainLooper())

    override fun onListRefresh() {}
    /**
     * Merges the given items into the selection without duplicates under MediaModel equality.
     * Example: [a, b] merged with [b, c] becomes [a] after removal, then [a, b, c].
     */
    override fun updateList(list: List<MediaModel>) {
        val newList = selectedMedia.value as ArrayList<MediaModel>
        newList.removeAll(list.toSet())
        newList.addAll(list)
        selectedMedia.postValue(newList)
    }

    /**
     * Tabs and their listener are set up before the permission request. The first list is
     * therefore loaded by onPermissionGranted through openPicker, or later by onResume.
     */
    override fun onViewReady() {
        setHasOptionsMenu(true)
        setupViews()
        requestStoragePermission()
        observeUser()
    }

    private fun observeUser() {
        // Observed with the fragment as lifecycle owner. Subscribers get the premium icon hidden;
        // everyone else sees it with an animated gift GIF loaded by Glide.
        User.getIsSubscribed()
            .observe(this) { isProUser: Boolean ->
                if (isProUser) {
                    binding.premiumIcon.visibility = View.GONE
                } else {
                    binding.premiumIcon.visibility = View.VISIBLE
                    try {
                        Glide.with(this)
                            .asGif()
                            .load(R.drawable.gift_box)
                            .fitCenter()
                            .into(binding.premiumIcon)
                    } catch (ex: Exception) {
                        // image loading errors are ignored
                    }
                }
            }
    }

    private fun requestStoragePermission() {
        // The helper is created with this fragment as callback, and the request is made at once.
        // showMediaList and checkStoragePermission dereference this helper with !!, so it must
        // exist before either runs.
        storagePermissionHelper = PermissionHelper(
            requireActivity(),
            "NEED_STORAGE_PERMISSION"
        )
        storagePermissionHelper?.setCallback(this)
        storagePermissionHelper?.requestPermission(requireActivity())
        permissionRequested = true
    }

    private fun addTabs() {
        // Tab position 0 is audio and position 1 is video; showMediaList relies on this order when
        // mapping the selected index to a media type.
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText(getString(R.string.denoised_audio))
        )
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText(getString(R.string.denoised_video))
        )
    }

    private fun setupViews() {
        // addTab on an empty TabLayout selects that first tab before setupTabListeners attaches
        // the listener, so no list is loaded from here.
        addTabs()
        setupTabListeners()
    }

    private fun setupTabListeners() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            // Ends any open selection before replacing the list, so a selection never spans the
            // audio and video tabs.
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectionMode = false
                finishSelection()
                showMediaList(binding.tabLayout.selectedTabPosition)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        binding.kebabMenuIcon.setOnClickListener {
            // Uses the same isClickBlocked/blockClick gate as media clicks, so drawer, premium and
            // item taps share one gate.
            if (isClickBlocked()) return@setOnClickListener
            blockClick()
            notifyListener { it.refreshDrawerDetails() }
        }
        binding.premiumIcon.setOnClickListener {
            if (isClickBlocked()) return@setOnClickListener
            blockClick()
            notifyListener { it.onPremiumClicked() }
        }
    }

    /**
     * Fixed picker settings: audio by default, newest modification first, list layout. The actual
     * type per tab comes from showMediaList's arguments.
     */
    override val mediaType: MediaType
        get() = MediaType.AUDIO
    override val sortMode: SortMode
        get() = SortMode.BY_DATE_MODIFIED
    override val sortOrder: SortOrder
        get() = SortOrder.DESC
    override val layoutMode: LayoutMode
        get() = LayoutMode.LIST

    /**
     * Returning false leaves per-item menu clicks unhandled here.
     */
    override fun onMediaMenuItemClick(media: MediaModel, menuItem: MenuItem): Boolean {
        return false
    }

    override val isRefreshEnabled: Boolean
        get() = false
    override val showsAds: Boolean
        get() = false
    override val isFilterEnabled: Boolean
        get() = false
    override val hasSelectionSupport: Boolean
        get() = true

    /**
     * Drops the given items from the selection. If nothing is left, it ends the action mode, whose
     * destroy callback resets every selection flag.
     */
    override fun removeMedia(list: List<MediaModel>) {
        val newList = selectedMedia.value as ArrayList<MediaModel>
        newList.removeAll(list.toSet())
        selectedMedia.postValue(newList)
        if (newList.size == 0) finishSelection()
    }

    /**
     * Reloads the list for whichever tab is currently selected; runs after permission is granted
     * or found already held.
     */
    override fun openPicker() {
        showMediaList(binding.tabLayout.selectedTabPosition)
    }

    override fun onMediaClick(media: MediaModel) {
        if (selectionMode) {
            // Appends without checking for duplicates, unlike updateList. A null value starts a
            // fresh single-item ArrayList.
            selectedMedia.postValue(selectedMedia.value?.let { it + media } ?: arrayListOf(media))
        } else {
            if (isClickBlocked()) return
            blockClick()
            val type = if(media is AudioModel) "audio/*" else "video/*"
            ExternalViewer.open(requireContext(), Uri.parse(media.uri), type)
        }
    }

    override fun onMediaLongClick(media: MediaModel): Boolean {
        // Returning false while already selecting leaves the long press unconsumed. Otherwise it
        // enters selection mode, broadcasts IN_SELECTION_MODE over EventBus and starts the action
        // mode on the toolbar.
        if (selectionMode) return false
        selectionMode = true
        EventBus.getDefault().post(SelectionModeStatus.IN_SELECTION_MODE)
        binding.toolbar.startActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                // Hides the regular toolbar while the action bar shows; onDestroyActionMode
                // restores it after a 375 ms delay on the main handler.
                binding.toolbar.visibility = View.GONE
                mode.menuInflater.inflate(R.menu.output_menu, menu)
                actionMode = mode
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return true
            }

            // Returns true for every item, listed or not, so the click always counts as handled by
            // the action mode.
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.itemActionDelete -> {
                        confirmDeleteDialog(selectedMedia.value)
                    }

                    R.id.itemActionShare -> {
                        shareSelectedFiles()
                    }

                    R.id.actionSelectAll -> {
                        selectAllFiles()
                    }
                }
                return true
            }

            // Every finishSelection call ends here. It clears both flags, broadcasts
            // NOT_SELECTION_MODE and posts a new empty ArrayList rather than clearing the old
            // list.
            override fun onDestroyActionMode(mode: ActionMode) {
                handler.postDelayed({
                    binding.toolbar.visibility = View.VISIBLE
                }, 375)
                selectionMode = false
                selectAllPending = false
                EventBus.getDefault().post(SelectionModeStatus.NOT_SELECTION_MODE)
                selectedMedia.postValue(ArrayList())
                actionMode = null
            }
        })
        // Runs after selectionMode became true, so the long-pressed item becomes the first
        // selected item instead of being opened.
        onMediaClick(media)
        return true
    }

    override fun onMediaDeselected(media: MediaModel) {
        if (selectionMode) {
            selectAllPending = false
            val newList = selectedMedia.value as ArrayList<MediaModel>
            // Matches by uri string, not object equality, and removes only the first match. An
            // empty selection afterwards ends the action mode.
            val mediaIdx = indexOfMedia(newList, media)
            if (mediaIdx >= 0) newList.removeAt(mediaIdx)
            selectedMedia.postValue(newList)
            if (newList.size == 0) {
                finishSelection()
            }
        }
    }

    override fun getSelectedMedia(): LiveData<List<MediaModel>> {
        return selectedMedia
    }

    /**
     * Linear search comparing uri strings; returns -1 when no entry matches.
     */
    private fun indexOfMedia(list: List<MediaModel>, media: MediaModel): Int {
        for (i in list.indices) {
            if (list[i].uri.equals(media.uri)) return i
        }
        return -1
    }

    private fun confirmDeleteDialog(list: List<MediaModel>?) {
        // Below Android R the app asks for confirmation itself. On R and up the MediaStore delete
        // request shows the system's own confirmation, so deletion starts directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            ConfirmDialog.show(
                childFragmentManager,
                getString(R.string.delete_file),
                getString(R.string.are_you_sure_you_want_to_delete),
                0,
                null, null,
                object : ConfirmDialogListener {
                    override fun onPositiveClick() {
                        deleteSelectedFiles(list)
                        ConfirmDialog.dismiss(childFragmentManager)
                    }

                    override fun onNegativeClick() {
                        ConfirmDialog.dismiss(childFragmentManager)
                    }
                }
            )
        } else {
            deleteSelectedFiles(list)
        }
        // Runs right after the dialog is shown, not after it is answered. The list captured above
        // keeps its items, because onDestroyActionMode posts a new list instead of emptying this
        // one.
        finishSelection()
    }

    private fun finishSelection() {
        // Does nothing when no action mode is open.
        if (actionMode != null) actionMode!!.finish()
    }

    private fun getSelectedCount(): Int {
        // Counts a selection that was never set as zero.
        return if (selectedMedia.value == null) 0 else selectedMedia.value!!.size
    }

    private fun selectAllFiles() {
        try {
            val mediaListFragment =
                childFragmentManager.findFragmentById(R.id.childFragmentContainer) as MediaListFragment?
            if (mediaListFragment != null) {
                // Three cases. If not pending and every listed item is selected, it removes all.
                // If not pending and only some are selected, it adds all and sets pending. If
                // pending, it removes all. Example: 5 listed and 2 selected gives 5 selected with
                // pending set; a second press empties the selection and ends the mode.
                if (!selectAllPending) {
                    if (mediaListFragment.media?.size == getSelectedCount()) {
                        selectAllPending = false
                        removeMedia(mediaListFragment.media!!.toList())
                    } else {
                        selectAllPending = true
                        updateList(mediaListFragment.media!!.toList())
                    }
                } else {
                    removeMedia(mediaListFragment.media!!.toList())
                    selectAllPending = false
                }
            }
        } catch (ex: Exception) {
            // Errors, such as a missing or differently typed child fragment, are logged and shown
            // as a short toast.
            Log.e("OutputScreenFragment", "selectAllFiles: $ex")
            AppHelper.instance.showToast(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
        }
    }

    private fun shareFiles(uris: ArrayList<Uri>, mimeType: String) {
        AppHelper.instance.shareFiles(requireContext(), uris, mimeType)
    }

    private fun shareSelectedFiles() {
        try {
            // With no selection this returns before the finishSelection call at the end.
            val selectedFiles = selectedMedia.value ?: return
            val filesToShare = ArrayList<Uri>()
            var audioShared = false
            for (i in selectedFiles.indices) {
                filesToShare.add(Uri.parse(selectedFiles[i].uri))
                if (selectedFiles[i] is AudioModel) {
                    audioShared = true
                }
            }
            shareFiles(filesToShare, if (audioShared) "audio/*" else "video/*")
        } catch (ex: Exception) {
            Log.d("OutputScreenFragment", "shareSelectedFiles: error $ex")
        }
        finishSelection()
    }

    private fun deleteSelectedFiles(selectedFiles: List<MediaModel>?) {
        // The progress dialog is shown before the null check and stays up until the delayed
        // main-thread post dismisses it.
        val progressDialog = ProgressDialogHelper.create(
            requireContext(),
            getString(R.string.deleting_files)
        )
        progressDialog?.show()
        if (selectedFiles == null) return
        try {
            val filesToDelete: MutableList<Uri> = ArrayList()
            // The delete request runs off the main thread with request code 120. The main handler
            // then waits 500 ms before ending selection, dismissing progress and posting
            // SortMode.BY_DATE_MODIFIED on EventBus.
            val thread = Thread {
                for (index in selectedFiles.indices) {
                    val fileUri = Uri.parse(selectedFiles[index].uri)
                    filesToDelete.add(fileUri)
                }
                try {
                    startDeleteIntent(requireActivity(), selectedFiles, 120)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
                handler.postDelayed({
                    finishSelection()
                    progressDialog?.dismiss()
                    EventBus.getDefault().post(SortMode.BY_DATE_MODIFIED)
                }, 500)
            }
            thread.start()
            return
        } catch (ex: Exception) {
            progressDialog?.dismiss()
            Log.d("OutputScreenFragment", "deleteSelectedFiles: " + ex.message)
        }
    }

    private fun showMediaList(mediaTypeIndex: Int) {
        // Without storage permission it returns and leaves the current child list unchanged.
        if (!storagePermissionHelper?.permissionChecker()!!.hasPermissions(requireContext())) return
        val relativePathQueryList = ArrayList<FilterOption>()
        val bundle = Bundle()
        // Index 0 loads audio filtered to the music relative path; any other index loads video
        // filtered to the movies path.
        val mediaType: MediaType = if (mediaTypeIndex == 0) {
            relativePathQueryList.add(FilterOption(null, StoragePaths.instance.relativeMusicPath))
            MediaType.AUDIO
        } else {
            relativePathQueryList.add(FilterOption(null, StoragePaths.instance.relativeMoviesPath))
            MediaType.VIDEO
        }
        bundle.putString("MEDIA_TYPE", mediaType.toString())
        bundle.putSerializable("EXTRA_OPTIONS", relativePathQueryList)
        bundle.putString("LAYOUT_MODE", LayoutMode.LIST.toString())
        val mediaListFragment: Fragment = MediaListFragment()
        mediaListFragment.arguments = bundle
        // replace, not add, so the container always holds a single list fragment.
        childFragmentManager.beginTransaction()
            .replace(R.id.childFragmentContainer, mediaListFragment)
            .commit()
    }

    override fun onPermissionGranted() {
        openPicker()
    }

    override fun onPermissionDenied() {
        // Clearing the flag lets onResume's checkStoragePermission ask again.
        permissionRequested = false
        AppHelper.instance.showToast(
            requireActivity().baseContext,
            getString(R.string.permission_denied),
            Toast.LENGTH_SHORT
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is forwarded to the permission helper. Code 120 matches startDeleteIntent
        // and posts SortMode.BY_DATE_MODIFIED whatever the resultCode.
        storagePermissionHelper?.onActivityResult(requireContext(), requestCode)
        if (requestCode == 120) {
            EventBus.getDefault().post(SortMode.BY_DATE_MODIFIED)
        }
    }

    @Throws(IntentSender.SendIntentException::class)
    fun startDeleteIntent(activity: Activity, selectedAudio: List<MediaModel>, requestCode: Int) {
        // An empty list returns without deleting or launching anything.
        if (selectedAudio.isEmpty()) {
            return
        }
        val contentResolver = activity.contentResolver
        val intentSender: IntentSender
        // R and up build one delete request covering every uri; the user confirms in a system
        // dialog launched below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val audioCollections =
                ArrayList<Uri>()
            for (selectedAudioModel in selectedAudio) {
                val fileUri = Uri.parse(selectedAudioModel.uri)
                audioCollections.add(fileUri)
            }
            val editPendingIntent = MediaStore.createDeleteRequest(
                contentResolver, audioCollections
            )
            intentSender = editPendingIntent.intentSender
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            var recoverableSecurityException: RecoverableSecurityException
            try {
                for (audioModel in selectedAudio) {
                    val audioUri = Uri.parse(audioModel.uri)
                    contentResolver.delete(audioUri, null, null)
                }
                return
            } catch (securityException: SecurityException) {
                if (securityException is RecoverableSecurityException) {
                    recoverableSecurityException = securityException
                } else {
                    Log.d("OutputScreenFragment", "deleteFiles: securityException  $securityException")
                    return
                }
                intentSender = recoverableSecurityException.userAction.actionIntent.intentSender
            }
        } else {
            // Below Q the files are deleted directly with no prompt.
            for (audioModel in selectedAudio) {
                val audioUri = Uri.parse(audioModel.uri)
                contentResolver.delete(audioUri, null, null)
            }
            return
        }
        // Only the R-and-up path and the recoverable Q path reach this launch, both with the
        // caller's request code.
        activity.startIntentSenderForResult(
            intentSender,
            requestCode,
            null,
            0, 0, 0, null
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (showOptionsMenu) {
            inflater.inflate(R.menu.output_menu, menu)
        } else {
            super.onCreateOptionsMenu(menu, inflater)
        }
    }

    private fun checkStoragePermission() {
        // Runs on every resume. Once a request has been made, nothing happens here until a denial
        // clears the flag. Otherwise it opens the picker if permission is already granted, or asks
        // for it if not.
        if (!permissionRequested &&
            storagePermissionHelper?.permissionChecker()!!.hasPermissions(requireContext())
        ) {
            permissionRequested = true
            openPicker()
        } else if (!permissionRequested) {
            storagePermissionHelper!!.requestPermission(requireActivity())
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Ends any open selection when the fragment leaves its host.
        finishSelection()
    }

    override fun onResume() {
        super.onResume()
        checkStoragePermission()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // storage permission
        storagePermissionHelper?.onRequestPermissionsResult(
            requireActivity(),
            requestCode, grantResults
        )
    }

    override fun onStart() {
        super.onStart()
        // The dashboard listener is attached while started and detached in onStop.
        attachListener()
    }

    override fun onStop() {
        super.onStop()
        detachListener()
    }

    private fun attachListener() {
        // Checks both the parent fragment and the host context; each one that implements
        // DashboardView is attached.
        val parent = parentFragment
        if (parent != null && parent is DashboardView) {
            attachListener(parent)
        }
        val ctx = context
        if (ctx is DashboardView) {
            attachListener(ctx)
        }
    }

    private fun detachListener() {
        val parent = parentFragment
        if (parent != null && parent is DashboardView) {
            detachListener(parent)
        }
        val ctx = context
        if (ctx is DashboardView) {
            detachListener(ctx)
        }
    }

    override fun onPause() {
        super.onPause()
        // Ends the selection so the action mode does not outlive the visible screen.
        selectionMode = false
        finishSelection()
    }

    companion object {}
}
