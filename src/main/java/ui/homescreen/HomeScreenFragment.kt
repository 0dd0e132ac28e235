/*
 * Hosts the home screen where the user picks an audio or video file, hands it to the view model
 * for denoising, and plays the original and denoised versions side by side. LiveData observers
 * registered in observeViewModel drive most of the screen: file status, the picked media, session
 * and save states, user type and the app's init status. One AudioPlayer, rebuilt per source, and
 * one VideoPlayer, reused, both report back through listener callbacks that swap the two
 * play/pause buttons. playAudio and playVideo each reset the other player first, so only one kind
 * of media is on screen. Saving runs through Save As: free users are checked against their balance
 * and may be offered a rewarded ad, and everyone else gets the output format sheet, whose choice
 * starts the conversion.
 */
package ui.homescreen

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import audio.AudioPlayer
import audio.AudioPlayerListener
import base.BaseBindingFragment
import base.ViewModelFactory
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.CustomApplication
import com.draranor.noisereducer.data._enum.FileFormat
import com.draranor.noisereducer.data._enum.PlayerType
import com.draranor.noisereducer.data.model.User
import app.binding.HomeScreenBinding
import com.draranor.noisereducer.domain.usecase.ad.RewardedAdManager
import com.draranor.noisereducer.domain.usecase.processExecutor.ProcessorType
import com.draranor.noisereducer.ui.common.player.exoPlayer.VideoPlayer
import com.brarazo.mediapicker.domain.enums.MediaType
import startup.AppInitializer
import brisara.BrisaRaDialog
import brisara.BrisaRaListener
import app.dialog.ButtonClickListener
import app.dialog.InformationDialog
import com.brarazo.mediapicker.data.model.MediaModel
import app.listener.FormatListener
import app.listener.OutputOptionChooserSheet
import permission.PermissionHelper
import picker.MediaPickerContract
import com.google.android.exoplayer2.PlaybackException
import playerlistener.PlayerListener
import dialog.ConfirmDialog
import dialog.ConfirmDialogListener
import app.model.ProcessStatus
import app.util.SubscriptionManager
import app.util.AppHelper
import app.util.DeepLinkHandler
import app.util.FilePathHelper
import app.util.FileSaver
import app.util.Navigator
import homescreen.viewmodel.HomeScreenViewModel as HomeScreenVM
import java.util.Locale

/**
 * The listener interfaces let the import sheet, the format sheet, both players and the permission
 * helper call back into this fragment. DashboardView implementations are attached in
 * registerListener and reached through notifyListener.
 */
class HomeScreenFragment : BaseBindingFragment<HomeScreenBinding, DashboardView>(
    HomeScreenBinding::inflate
), FormatListener, BrisaRaListener,
    PlayerListener, AudioPlayerListener, PermissionHelper.PermissionCallback {

    companion object

    /**
     * Built on first access and scoped to this fragment. requireActivity throws if the fragment is
     * not attached, so the first access must come after attachment, as in onResume and
     * onViewReady.
     */
    private val viewModel: HomeScreenVM by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(requireActivity().application)
        ).get(HomeScreenVM::class.java)
    }
    /**
     * Reused for every video. It is bound to exoPlayerView in setupVideoPlayer and released in
     * onDestroy.
     */
    private var videoPlayer: VideoPlayer? = null
    /**
     * Replaced whenever the audio source changes, in prepareAudioPlayer. Null means no source is
     * loaded, and formatDuration then shows its placeholder.
     */
    private var audioPlayer: AudioPlayer? = null
    private var rewardedAdManager: RewardedAdManager? = null
    /**
     * Activity-result launchers must be registered before the fragment reaches STARTED, which is
     * why this is a property initializer. The picked Uri, which may be null, goes straight to
     * onMediaPicked.
     */
    private val mediaPickerLauncher = registerForActivityResult(MediaPickerContract()) {
        onMediaPicked(it)
    }
    /**
     * Kept so onVideoSelected and onAudioSelected can dismiss the sheet once the user has chosen.
     */
    private var importSheet: BrisaRaDialog? = null
    /**
     * Kept so onFormatSelected can dismiss the sheet after a format is chosen.
     */
    private var saveOptionsSheet: OutputOptionChooserSheet? = null
    /**
     * Read from the fragment arguments in setupViews. A value of true makes setupViews restore the
     * previous session.
     */
    private var processStatusKey: Boolean? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * isProcessWaiting and isSaveWaiting record that handleProcessRunning or handleProcessSave
     * stopped at init status 0. onModelStatusChanged reruns the matching handler when the status
     * moves on.
     */
    private var isProcessWaiting = false
    private var isSaveWaiting = false
    private var saveStatus: ProcessStatus = ProcessStatus.IdleStatus()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a pending deep link is opened and format support is re-checked
        // each time the screen comes back.
        viewModel.openPendingDeepLink(requireActivity())
        viewModel.updateFormatSupport()
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregisterListener in onStop, so the DashboardView and video callbacks are
        // only attached between onStart and onStop.
        registerListener()
    }

    override fun onStop() {
        super.onStop()
        unregisterListener()
    }

    override fun onFormatSelected(outputFileFomat: FileFormat?) {
        // The sheet is only dismissed while the context is alive and the sheet is showing.
        // Otherwise the reference is left as it is.
        if (AppHelper.instance.isContextAlive(context, this)) {
            if (saveOptionsSheet != null) {
                if (saveOptionsSheet?.isVisible ?: false) {
                    saveOptionsSheet?.dismiss()
                    saveOptionsSheet = null
                }
            }
        }
        // Any media type other than AUDIO, including null, is logged as a video save.
        val processorType =
            if (viewModel.mediaType.value == MediaType.AUDIO) ProcessorType.SAVE_DENOISED_AUDIO
            else ProcessorType.SAVE_DENOISED_VIDEO
        // The analytics event is logged before the null check, so it is recorded even when no
        // format arrives.
        logProcessStarted( "STARTED", processorType)
        outputFileFomat?.let {
            // Locale.US keeps lowercasing independent of the device language. A format whose
            // toString is "MP3" reaches startConversion as "mp3".
            val format = it.toString().lowercase(Locale.US)
            viewModel.startConversion(format)
        } ?: run {
            Toast.makeText(context, getString(R.string.no_file_format_found), Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onPlaybackEnded() {
        // Rewinding and pausing at the end means the next press of play starts the video from the
        // beginning.
        videoPlayer?.seekTo(0L)
        videoPlayer?.pause()
        resetPlayButtons()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up in onCreate, before the view exists, and released in onDestroy.
        rewardedAdManager = RewardedAdManager()
        rewardedAdManager?.initialize(requireContext(), this, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad manager and both players are released together when the fragment is destroyed.
        rewardedAdManager?.release(this)
        audioPlayer?.release()
        videoPlayer?.release()
    }

    override fun onPause() {
        super.onPause()
        // Both players are paused rather than released, so playback can continue from the same
        // position after the screen returns.
        if (videoPlayer?.isPlaying() == true)
            videoPlayer?.pause()
        if (audioPlayer?.isPlaying() == true)
            audioPlayer?.pausePlayback()
        resetPlayButtons()
    }

    override fun onDenoiseReset() {
        // With no audio player, formatDuration(0) gives the placeholder string rather than a zero
        // time.
        binding.mediaProgressBar.progress = 0
        binding.currentMediaDurationText.text = formatDuration(0)
        resetPlayButtons()
    }

    override fun onVideoSelected() {
        if (AppHelper.instance.isContextAlive(context, this)) {
            if (importSheet != null) {
                if (importSheet?.isVisible ?: false) {
                    importSheet?.dismiss()
                    importSheet = null
                }
            }
        }
        // The media type is stored before the picker opens, because onMediaPicked and
        // onPickedMediaChanged branch on it.
        viewModel.setMediaType(MediaType.VIDEO)
        mediaPickerLauncher.launch(MediaType.VIDEO)
    }

    override fun onViewReady() {
        // The order matters. deepLinkHandler must exist before observeViewModel, or
        // onUserTypeChanged returns early. The video player must exist before observers or
        // setupViews can load a video into it.
        viewModel.deepLinkHandler = DeepLinkHandler(requireActivity())
        setupVideoPlayer()
        setupSeekBar()
        setupViews()
        setupPermissionHelper()
        observeViewModel()
        setupClickListeners()
    }

    override fun onAudioPlaybackFailed() {
        // The error text is always made visible, but its message is only set for the original
        // audio player. For the noiseless player it keeps whatever text it already held.
        binding.playerErrorText.visibility = View.VISIBLE
        if (viewModel.audioPlayerType.value == PlayerType.ORIGINAL_AUDIO_PLAYER.toString()) {
            binding.playerErrorText.text =
                getString(R.string.DenoiseSuccessUnableToPlayAudioMessage)
        }
    }

    override fun onProgressUpdated(progress: Int) {
        audioPlayer?.let {
            // The bar's maximum is reset from the player's duration on every update, so progress
            // and max stay on the same scale for each new source. Updates do nothing while no
            // audio player exists.
            binding.mediaProgressBar.max = it.getMediaDuration()
            binding.mediaProgressBar.progress = progress
            binding.currentMediaDurationText.text = formatDuration(progress)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the permission helper can check the result when the user returns from
        // another screen.
        permissionHelper?.onActivityResult(requireContext(), requestCode)
    }

    override fun onPermissionDenied() {
        AppHelper.instance.showToast(
            requireActivity().baseContext,
            getString(R.string.permission_denied),
            Toast.LENGTH_SHORT
        )
    }

    private fun onSaveStatusChanged(status: ProcessStatus?) {
        // Fed by the uiState observer. On success the processing screen opens with the media type
        // as a string, for example "AUDIO", or "null" when no type is set. Any other status is
        // only logged.
        if (status is ProcessStatus.SucceedStatus) {
            Log.d("HomeScreenFragment", "saveOutputProcessSaveStatus initObserve: SUCCESS")
            Navigator.instance.openProcessing(requireActivity(), Bundle().apply {
                putString("mediaType", viewModel.mediaType.value.toString())
            }, false)
        } else {
            Log.d(
                "HomeScreenFragment",
                if (status is ProcessStatus.FailedStatus)
                    "initObserve: saveOutputProcessSaveStatus.observe (ProcesingAcitivty) failed ${status.message}"
                else
                    "initObserve: saveOutputProcessSaveStatus.observe (ProcessingActivity) else  $status"
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded with the activity so the helper can decide between granting and calling
        // onPermissionDenied.
        permissionHelper?.onRequestPermissionsResult(
            requireActivity(),
            requestCode,
            grantResults
        )
    }

    override fun onEmpty() {
    }

    override fun onPlaybackReady() {
    }

    override fun onAudioPlayingChanged(isPlaying: Boolean) {
        // While audio plays, the active player's button shows pause and the other button shows
        // play. When audio stops, only the active player's button goes back to play. A null player
        // type, as set by resetAudioPlayer, falls into the noiseless branch.
        if (isPlaying) {
            if (viewModel.audioPlayerType.value != PlayerType.ORIGINAL_AUDIO_PLAYER.toString()) {
                showPauseNoiseless()
                showPlayOriginal()
            } else {
                showPauseOriginal()
                showPlayNoiseless()
            }
        } else {
            if (viewModel.audioPlayerType.value == PlayerType.ORIGINAL_AUDIO_PLAYER.toString())
                showPlayOriginal()
            else showPlayNoiseless()
        }
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
        // As with audio, a null videoPlayerType takes the noiseless branch.
        if (isPlaying) {
            // For video, the player type is kept in videoPlayerType. The button logic mirrors
            // onAudioPlayingChanged.
            if (viewModel.videoPlayerType.value != PlayerType.ORIGINAL_VIDEO_PLAYER.toString()) {
                showPlayOriginal()
                showPauseNoiseless()
            } else {
                showPauseOriginal()
                showPlayNoiseless()
            }
        } else {
            if (viewModel.videoPlayerType.value == PlayerType.ORIGINAL_VIDEO_PLAYER.toString())
                showPlayOriginal()
            else showPlayNoiseless()
        }
    }

    override fun onAudioSelected() {
        if (AppHelper.instance.isContextAlive(context, this)) {
            if (importSheet != null) {
                if (importSheet?.isVisible ?: false) {
                    importSheet?.dismiss()
                    importSheet = null
                }
            }
        }
        // Same flow as onVideoSelected, with AUDIO as the media type.
        viewModel.setMediaType(MediaType.AUDIO)
        mediaPickerLauncher.launch(MediaType.AUDIO)
    }

    override fun onPlayerError(error: PlaybackException) {
        // If the original video fails, only the message is shown. If the noiseless video fails,
        // tempDirPath is played as a noiseless video instead, provided it is set.
        binding.playerErrorText.visibility = View.VISIBLE
        if (viewModel.videoPlayerType.value == PlayerType.ORIGINAL_VIDEO_PLAYER.toString())
            binding.playerErrorText.text =
                getString(R.string.DenoiseSuccessUnableToPlayVideoMessage)
        else {
            binding.playerErrorText.text = getString(R.string.DenoiseSuccessPlayOnlyMusicMessage)
            viewModel.tempDirPath.value?.let {
                val uri = Uri.parse(it)
                // tempDirPath differs from selectedUri, so playVideo loads it before toggling
                // playback.
                playVideo(uri, PlayerType.NOISELESS_VIDEO_PLAYER.toString())
            }
        }
    }

    override fun onSkipped() {

    }

    private fun setupPermissionHelper() {
        // The callback is set before the request, so a denial reaches onPermissionDenied. Results
        // come back through onRequestPermissionsResult and onActivityResult.
        permissionHelper =
            PermissionHelper(requireActivity(), "NEED_NOTIFICATION_PERMISSION")
        permissionHelper?.setCallback(this)
        permissionHelper?.requestPermission(requireActivity())
    }

    private fun setupVideoPlayer() {
        // Any earlier player is released first, so calling this again for a new view does not
        // leave a second player alive.
        videoPlayer?.release()
        videoPlayer = VideoPlayer(requireActivity())
        // Binds the new player's engine to the on-screen view.
        binding.exoPlayerView.player = videoPlayer?.getPlayer()
    }

    private fun loadVideo(inputFilePath: Uri) {
        importSheet = BrisaRaDialog()
        if (AppHelper.instance.isContextAlive(context, this)) {
            if (importSheet?.isVisible ?: false) {
                importSheet?.dismiss()
                importSheet = null
            }
        }
        // selectedUri is what playVideo compares against to decide whether a reload is needed.
        viewModel.setSelectedUri(inputFilePath)
        videoPlayer?.load(inputFilePath)
    }

    private fun showRewardedAd() {
        // The current ad is shown with onRewardCompleted as its completion action, and the next ad
        // is loaded straight after.
        rewardedAdManager?.show { onRewardCompleted() }
        rewardedAdManager?.load(requireContext())
    }

    private fun observeViewModel() {
        // All observers use viewLifecycleOwner, so they are removed when the view is destroyed.
        // LiveData delivers any current value on registration, so each handler may run at once.
        User.getIsSubscribed().observe(viewLifecycleOwner) { updateGiftBoxVisibility(it) }
        User.getUserType().observe(viewLifecycleOwner) { onUserTypeChanged(it) }
        viewModel.formatSupported.observe(viewLifecycleOwner) { onDenoiseFileStatusChanged(it) }
        viewModel.pickedMediaDetails.observe(viewLifecycleOwner) { onPickedMediaChanged(it) }
        viewModel.sessionActive.observe(viewLifecycleOwner) { onProcessRunningFlagChanged(it) }
        // handleProcessSave and handleProcessRunning read the current LiveData values themselves,
        // so the emitted value is not passed on.
        viewModel.processingState.observe(viewLifecycleOwner) { onProcessSaveStatusChanged(it) }
        viewModel.uiState.observe(viewLifecycleOwner) { onSaveStatusChanged(it) }
        // A change in init status is what resumes flows parked at status 0.
        CustomApplication.getInitStatus().observe(viewLifecycleOwner) { onModelStatusChanged(it) }
    }

    /**
     * A null or non-zero status resumes any flow left waiting when the status read 0. The handlers
     * then branch again on the same value, so a null status takes their else branch, not the 1
     * branch.
     */
    private fun onModelStatusChanged(modelStatus: Int?) {
        if (modelStatus == null || modelStatus != 0) {
            // Example: status 0 sets isProcessWaiting. A later 1 calls handleProcessRunning again,
            // which clears the flag and opens processing. A later 2 goes to the purchase screen
            // instead.
            if (isProcessWaiting) {
                handleProcessRunning()
            }
            if (isSaveWaiting) {
                handleProcessSave()
            }
        }
    }

    private fun onUserTypeChanged(type: User.Type) {
        // Non-free users never trigger the privacy dialog here.
        if (type == User.Type.FREE) {
            // The privacy dialog is only considered for free users with a deep-link handler set,
            // and it is skipped while a link is pending.
            val deepLinkHandler = viewModel.deepLinkHandler ?: return
            if (!deepLinkHandler.isLinkPending()) {
                viewModel.showPrivacyDialogIfNeeded(requireActivity())
            }
        }
    }

    private fun updateGiftBoxVisibility(subscribed: Boolean) {
        if (subscribed) {
            binding.premiumIcon.visibility = View.GONE
        } else {
            binding.premiumIcon.visibility = View.VISIBLE
            // Any exception while loading the animated icon is ignored, and the icon stays visible
            // without the animation.
            try {
                Glide.with(this)
                    .asGif().load(R.drawable.gift_box).fitCenter().into(binding.premiumIcon)
            } catch (e: Exception) {
            }
        }
    }

    private fun onDenoiseFileStatusChanged(status: Boolean?) {
        Log.d("HomeScreenFragment", "initObserve: INITHOMESCREEEN denosieFIle $status")
        // True means a denoised output exists. Save As is shown enabled, and the output is
        // auto-played once per view model through the autoPlayed flag. False or null shows Save As
        // disabled and loads the sample noisy file.
        if (status == true) {
            binding.saveAsText.setTextColor(resources.getColor(com.arthenica.ffmpegkit.R.color.white))
            // SRC_IN recolours each compound drawable with the text colour, keeping only its
            // shape.
            binding.saveAsText.compoundDrawablesRelative.forEach {
                it?.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(requireContext(), com.arthenica.ffmpegkit.R.color.white),
                    PorterDuff.Mode.SRC_IN
                )
            }
            setFileNameText(viewModel.getOutputFileName().value)
            // autoPlayed lives in the view model, so the output does not auto-play again after the
            // view is recreated.
            if (viewModel.autoPlayed.value != true) {
                showDenoisedPlayer()
                viewModel.setAutoPlayed(true)
            }
        } else {
            binding.saveAsText.setTextColor(resources.getColor(R.color.disableColor))
            binding.saveAsText.compoundDrawablesRelative.forEach {
                it?.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.disableColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            setPlayerVisibility(View.GONE)
            setVisualizerVisibility(View.VISIBLE)
            setFileNameText(getString(R.string.sample_noisy_file_name))
            // The sample is prepared but not started. The type is set so a later press of play
            // original toggles this same source.
            prepareAudioPlayer("PLAY_SAMPLE_NOISY_FILE")
            viewModel.setAudioPlayerType(PlayerType.ORIGINAL_AUDIO_PLAYER.toString())
        }
    }

    private fun onPickedMediaChanged(media: MediaModel?) {
        // A null media value is ignored. With a name but no media type, only the title changes.
        media?.let { details ->
            setFileNameText(details.name)
            if (viewModel.mediaType.value == MediaType.VIDEO) {
                setVisualizerVisibility(View.GONE)
                setPlayerVisibility(View.VISIBLE)
                val uri = Uri.parse(details.uri)
                loadVideo(uri)
            } else if (viewModel.mediaType.value == MediaType.AUDIO) {
                setPlayerVisibility(View.GONE)
                setVisualizerVisibility(View.VISIBLE)
                prepareAudioPlayer(details.uri)
            }
        }
    }

    private fun onProcessRunningFlagChanged(running: Boolean?) {
        // The running flag is not used directly. handleProcessRunning reads sessionActive again.
        handleProcessRunning()
    }

    private fun onProcessSaveStatusChanged(status: ProcessStatus?) {
        handleProcessSave()
    }

    private fun setupViews() {
        // With no arguments this is null, and a missing key reads as false, so either case skips
        // the restore.
        processStatusKey = arguments?.getBoolean("PROCESS_STATUS_KEY")
        binding.lineBarVisualizer.setColor(ContextCompat.getColor(requireContext(), R.color.sky_blue))
        // Density of the line-bar visualizer drawn by the audio player.
        binding.lineBarVisualizer.setDensity(70f)
        binding.mediaProgressBar.progress = 0
        setFileNameText("")
        binding.mediaDurationText.text = formatDuration(0)
        binding.currentMediaDurationText.text = formatDuration(0)

        if (processStatusKey == true) {
            // Session data must be restored before the output file name is read back.
            viewModel.restoreSessionData()
            setFileNameText(viewModel.getOutputFileName().value)
            if (viewModel.autoPlayed.value != true) {
                showDenoisedPlayer()
                viewModel.setAutoPlayed(true)
            }
        }
    }

    private fun setupClickListeners() {
        // The import, save and menu handlers check the click block, while the two play handlers
        // run on every tap.
        binding.kebabMenuIcon.setOnClickListener { onMenuClicked(it) }
        binding.premiumIcon.setOnClickListener { onPremiumIconClicked(it) }
        binding.importFilesCard.setOnClickListener { onImportFilesClicked(it) }
        binding.saveAsText.setOnClickListener { onSaveAsClicked(it) }
        binding.playNoiselessText.setOnClickListener { onPlayDenoisedClicked(it) }
        binding.playOriginalText.setOnClickListener { onPlayOriginalClicked(it) }
    }

    private fun onMenuClicked(view: View) {
        // Each guarded handler returns early while isClickBlocked reports true, and calls
        // blockClick before acting.
        if (isClickBlocked()) return
        blockClick()
        notifyListener { it.refreshDrawerDetails() }
    }

    private fun onPremiumIconClicked(view: View) {
        if (isClickBlocked()) return
        blockClick()
        notifyListener { it.onPremiumClicked() }
    }

    private fun onImportFilesClicked(view: View) {
        if (isClickBlocked()) return
        blockClick()
        // Playback is paused before the import sheet opens, and both buttons show play again.
        stopPlayback()

        // A new sheet is created on each click and shown only while the context is alive.
        importSheet = BrisaRaDialog()
        if (AppHelper.instance.isContextAlive(context, this)) {
            if (importSheet?.isVisible == false) {
                importSheet?.show(childFragmentManager, BrisaRaDialog.getTag())
            }
        }
    }

    private fun onSaveAsClicked(view: View) {
        if (isClickBlocked()) return
        blockClick()
        stopPlayback()

        // Only an explicit false blocks saving. A null formatSupported falls through to the save
        // path.
        if (viewModel.formatSupported.value == false)
            Toast.makeText(
                requireContext(), getString(R.string.please_denoise_a_file_fist), Toast.LENGTH_SHORT
            ).show()
        else {
            // For free users the balance is compared directly with the picked media's duration in
            // milliseconds. Example: a balance of 60000 against a 90000 ms file opens the reward
            // dialog, while a balance of 120000 shows the format sheet.
            if (User.getUserType().value == User.Type.FREE) {
                val balance = SubscriptionManager.getInstance().getBalance()
                val context = requireContext()
                val requiredTime =
                    FileSaver.instance.getDurationMillis(HomeScreenVM.pickedUri, context)
                if (balance < requiredTime) {
                    ConfirmDialog.show(
                        childFragmentManager,
                        AppInitializer.getTitle(),
                        AppInitializer.getMessage(),
                        AppInitializer.getIconRes(),
                        AppInitializer.getButtonText(),
                        RewardListener(this)
                    )
                } else {
                    saveOptionsSheet = OutputOptionChooserSheet().apply {
                        // The sheet receives the media type as a string in its arguments, as in
                        // the free-user path.
                        arguments = bundleOf("mediaType" to viewModel.mediaType.value.toString())
                    }
                    if (AppHelper.instance.isContextAlive(context, this)) {
                        if (saveOptionsSheet?.isVisible == false) {
                            saveOptionsSheet?.show(childFragmentManager, "OUTPUT_OPTION_CHOOSER")
                        }
                    }
                }

            } else {
                saveOptionsSheet = OutputOptionChooserSheet().apply {
                    arguments = bundleOf("mediaType" to viewModel.mediaType.value.toString())
                }
                if (AppHelper.instance.isContextAlive(context, this)) {
                    if (saveOptionsSheet?.isVisible == false) {
                        saveOptionsSheet?.show(childFragmentManager, "OUTPUT_OPTION_CHOOSER")
                    }
                }
            }
        }


    }

    private fun onPlayDenoisedClicked(view: View) {
        binding.playerErrorText.visibility = View.GONE
        // The sample denoised file plays when there is no media type, no output path, or no file
        // at that path.
        if (viewModel.mediaType.value == null || viewModel.outputDirPath.value == null || !FilePathHelper.instance.fileExists(
                viewModel.outputDirPath.value.toString()
            )
        ) {
            setFileNameText(getString(R.string.sample_denoised_file_name))
            playAudio(
                "PLAY_SAMPLE_DENOISED_FILE",
                PlayerType.NOISELESS_AUDIO_PLAYER.toString()
            )
            return
        }
        else {
            // A real output plays as a video or as audio, depending on the picked media type.
            if (viewModel.mediaType.value == MediaType.VIDEO) {
                setFileNameText(viewModel.getOutputFileName().value)
                // The null check above guarantees outputDirPath here.
                val uri = Uri.parse(viewModel.outputDirPath.value!!)
                playVideo(uri, PlayerType.NOISELESS_VIDEO_PLAYER.toString())
            } else {
                setFileNameText(viewModel.getOutputFileName().value)
                playAudio(
                    viewModel.outputDirPath.value!!,
                    PlayerType.NOISELESS_AUDIO_PLAYER.toString()
                )
            }
            return
        }
    }

    private fun onPlayOriginalClicked(view: View) {
        binding.playerErrorText.visibility = View.GONE
        // The sample noisy file plays when there is no media type, no picked URI, or format
        // support is false. pickedUri is a companion value of the view model class, not a
        // LiveData.
        if (viewModel.mediaType.value == null || HomeScreenVM.pickedUri == null || viewModel.formatSupported.value == false) {
            setFileNameText(getString(R.string.sample_noisy_file_name))
            playAudio(
                "PLAY_SAMPLE_NOISY_FILE",
                PlayerType.ORIGINAL_AUDIO_PLAYER.toString()
            )
        } else {
            if (viewModel.mediaType.value == MediaType.VIDEO) {
                setFileNameText(viewModel.inputFileName.value)
                // The checks above guarantee pickedUri is non-null here.
                playVideo(HomeScreenVM.pickedUri!!, PlayerType.ORIGINAL_VIDEO_PLAYER.toString())
            } else {
                setFileNameText(viewModel.inputFileName.value)
                playAudio(
                    HomeScreenVM.pickedUri!!.toString(),
                    PlayerType.ORIGINAL_AUDIO_PLAYER.toString()
                )
            }
        }
    }

    private fun onLoaderDismissClicked(view: View) {

    }

    private fun stopPlayback() {
        // Both players are paused, not released or rewound, and the buttons are reset.
        if (audioPlayer?.isPlaying() == true)
            audioPlayer?.pausePlayback()
        if (videoPlayer?.isPlaying() == true)
            videoPlayer?.pause()
        resetPlayButtons()
    }

    private fun resetPlayButtons() {
        // Both buttons are returned to their play state.
        showPlayOriginal()
        showPlayNoiseless()
    }

    private fun showDenoisedPlayer() {
        binding.playerErrorText.visibility = View.GONE
        // Expects outputDirPath to be set. Video plays in the player view, and audio plays with
        // the visualizer shown.
        if (viewModel.mediaType.value == MediaType.VIDEO) {
            setPlayerVisibility(View.VISIBLE)
            setVisualizerVisibility(View.GONE)
            val uri = Uri.parse(viewModel.outputDirPath.value)
            playVideo(uri, PlayerType.NOISELESS_VIDEO_PLAYER.toString())
        } else {
            setPlayerVisibility(View.GONE)
            setVisualizerVisibility(View.VISIBLE)
            playAudio(
                viewModel.outputDirPath.value!!,
                PlayerType.NOISELESS_AUDIO_PLAYER.toString()
            )
        }
    }

    private fun openPurchaseScreen() {
        // The loader is hidden before leaving, so it is not showing when the user comes back.
        setLoadingVisibility(View.GONE)
        Navigator.instance.openPurchaseScreen(requireActivity(), null)
    }

    private fun setLoadingVisibility(visibility: Int) {
        // The loader overlay is an included layout, and its root visibility is toggled.
        binding.loadingBinding.root.visibility = visibility
    }

    private fun setPlayerVisibility(visibility: Int) {
        binding.exoPlayerView.visibility = visibility
    }

    private fun setVisualizerVisibility(visibility: Int) {
        binding.audioPlayerLayout.visibility = visibility
    }

    private fun setupSeekBar() {
        // The bar seeks audio only. Progress set by code, as in onProgressUpdated, arrives with
        // fromUser false, so it does not seek back into the player.
        binding.mediaProgressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && audioPlayer != null) {
                    audioPlayer!!.seekToPosition(progress)
                    binding.mediaProgressBar.progress = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun formatDuration(millis: Int?): String {
        // Returns the placeholder text when there is no audio player or millis is null. After
        // prepareAudioPlayer(null), for example, both time labels show the placeholder.
        return if (audioPlayer != null && millis != null)
            AppHelper.instance.formatDuration(millis.toLong())
        else getString(R.string.media_duration_start)
    }

    private fun playAudio(audioSrcUrl: String, type: String) {
        // The video is paused, rewound and hidden first, so only the visualizer is shown. The type
        // is stored before playback so onAudioPlayingChanged picks the right button.
        resetVideoPlayer()
        viewModel.setAudioPlayerType(type)

        // audioSource holds the source last given to prepareAudioPlayer. The player is rebuilt
        // only for a new source, so pressing the same button again toggles play and pause instead
        // of restarting.
        if (audioPlayer == null || viewModel.audioSource.value != audioSrcUrl)
            prepareAudioPlayer(audioSrcUrl)

        audioPlayer?.let {
            // Example: the first press on play noiseless builds the player and plays. A second
            // press pauses. Pressing play original next loads a new source and starts that.
            if (it.isPlaying()) it.pausePlayback()
            else it.play()
        }
    }

    private fun resetAudioPlayer() {
        // Clearing the type sends later audio callbacks to the noiseless branch. Rewinding to 0
        // means the next audio play starts from the beginning.
        viewModel.setAudioPlayerType(null)
        if (audioPlayer?.isPlaying() == true)
            audioPlayer?.pausePlayback()
        audioPlayer?.seekToPosition(0)
        setVisualizerVisibility(View.GONE)
        setPlayerVisibility(View.VISIBLE)
    }

    private fun showSampleNoisy() {
        // Same setup as the false branch of onDenoiseFileStatusChanged. It is used after a failed
        // save.
        setPlayerVisibility(View.GONE)
        setVisualizerVisibility(View.VISIBLE)
        setFileNameText(getString(R.string.sample_noisy_file_name))
        prepareAudioPlayer("PLAY_SAMPLE_NOISY_FILE")
        viewModel.setAudioPlayerType(PlayerType.ORIGINAL_AUDIO_PLAYER.toString())
    }

    private fun showPauseNoiseless() {
        // The four show helpers set only a label and its leading icon. Which button shows which
        // state is decided by the callers.
        binding.playNoiselessText.setText(R.string.pause_noiseless)
        binding.playNoiselessText.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_baseline_pause_24, 0, 0, 0
        )
    }

    private fun showPlayNoiseless() {
        binding.playNoiselessText.setText(R.string.play_noiseless)
        binding.playNoiselessText.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_noiseless_24, 0, 0, 0
        )
    }

    private fun showPauseOriginal() {
        binding.playOriginalText.setText(R.string.pause_original)
        binding.playOriginalText.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_baseline_pause_24, 0, 0, 0
        )
    }

    private fun showPlayOriginal() {
        binding.playOriginalText.setText(R.string.play_original)
        binding.playOriginalText.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_play_24, 0, 0, 0
        )
    }

    private fun prepareAudioPlayer(audioSrcUrl: String?) {
        // The source is recorded first, even when null, so playAudio's comparison always sees the
        // source last requested.
        viewModel.setAudioSource(audioSrcUrl)
        if (audioPlayer != null) {
            // The old player is released and stopped, and its reference cleared, before a new one
            // is built. This keeps a single AudioPlayer at a time.
            binding.mediaProgressBar.progress = 0
            audioPlayer?.releasePlayer()
            audioPlayer?.stopPlayer()
            audioPlayer = null
        }
        // A null source leaves audioPlayer null, and formatDuration then shows the placeholder.
        audioPlayer = audioSrcUrl?.let {
            AudioPlayer(
                requireContext(), it, this, binding.lineBarVisualizer
            )
        }

        // The total duration is read from the new player. Elapsed time starts at 0.
        binding.mediaDurationText.text = formatDuration(audioPlayer?.getMediaDuration())
        binding.currentMediaDurationText.text = formatDuration(0)
    }

    private fun setFileNameText(text: String?) {
        // Names of 30 or more characters keep their first 26 characters, two dots and their last 3
        // characters, 31 characters in all. A 29-character name is shown whole. Null clears the
        // title.
        val fileName =
            if (text != null && text.length >= 30) text.substring(
                0, 26
            ) + ".." + text.substring(text.length - 3) else text

        binding.mediaTitleText.text = fileName

    }

    private fun showBalanceUpdated() {
        // Credits are refreshed with the fixed amount passed here. The dialog's message is
        // formatted with a separate fixed value.
        SubscriptionManager.getInstance()
            .refreshCredits(CustomApplication.appContext, 300000L)
        InformationDialog.newInstance(
            childFragmentManager,
            getString(R.string.balance_updated),
            getString(R.string.balance_added_message, 5L),
            R.drawable.ic_balance_24,
            0,
            getString(R.string.ok),
            object : ButtonClickListener {
                // The OK button only closes the dialog.
                override fun onClick() {
                    InformationDialog.dismissExisting(childFragmentManager)
                }
            })
    }

    private fun logProcessStarted(key : String,  processorType: ProcessorType) {
        // One Firebase event, PROCESS_ANALYTICS, carries the caller's key mapped to the processor
        // type name, for example STARTED mapped to AUDIO_DENOISE.
        val bundle = Bundle().apply {
            putString(key, processorType.toString())
        }
        FirebaseAnalytics.getInstance(CustomApplication.appContext)
            .logEvent("PROCESS_ANALYTICS", bundle)
    }

    /**
     * Both a parent fragment and the host activity may implement DashboardView; whichever do
     * are attached.
     */
    private fun registerListener() {
        (parentFragment as? DashboardView)?.let { attachListener(it) }
        (context as? DashboardView)?.let { attachListener(it) }
        // The video listener is added here and removed in unregisterListener, so PlayerListener
        // callbacks arrive only while the fragment is started.
        videoPlayer?.addListener(this)
    }

    private fun unregisterListener() {
        (parentFragment as? DashboardView)?.let { detachListener(it) }
        (context as? DashboardView)?.let { detachListener(it) }
        // Mirrors registerListener, detaching the same parent, activity and video listener.
        videoPlayer?.removeListener(this)
    }

    private fun playVideo(inputFileUri: Uri, type: String) {
        // Audio is paused and rewound, and the video view is shown, before the video type is
        // stored.
        resetAudioPlayer()
        viewModel.setVideoPlayerType(type)
        // A reload happens only for a new URI. Switching from the original video to the output
        // loads the output, while a second tap on the same button just toggles pause and play.
        if (viewModel.selectedUri.value != inputFileUri)
            loadVideo(inputFileUri)
        videoPlayer?.let {
            if (it.isPlaying()) it.pause()
            else it.play()
        }
    }

    private fun restorePickedMedia() {
        // Shows the picked file again after processing completes. Audio is prepared without
        // playing, and video is loaded without playing.
        setFileNameText(viewModel.inputFileName.value)
        if (viewModel.mediaType.value == MediaType.AUDIO) {
            setPlayerVisibility(View.GONE)
            setVisualizerVisibility(View.VISIBLE)
            prepareAudioPlayer(HomeScreenVM.pickedUri.toString())
        } else if (viewModel.mediaType.value == MediaType.VIDEO) {
            setVisualizerVisibility(View.GONE)
            setPlayerVisibility(View.VISIBLE)
            loadVideo(HomeScreenVM.pickedUri!!)
        }
    }

    private fun resetVideoPlayer() {
        // The video is paused and rewound, and the visualizer takes its place.
        if (videoPlayer?.isPlaying() == true)
            videoPlayer?.pause()
        videoPlayer?.seekTo(0L)
        setPlayerVisibility(View.GONE)
        setVisualizerVisibility(View.VISIBLE)
    }

    private fun showLoading() {
        // Shows the loader with the loading hint and tells the DashboardView to update tab
        // visibility with true.
        binding.loadingBinding.hintText.text = getString(R.string.loading_data_message)
        setLoadingVisibility(View.VISIBLE)
        notifyListener { it.updateTabVisibility(true) }
    }

    private fun showProcessCompleted() {
        // Opens the processing screen with no extras, hides the loader and tells the DashboardView
        // to update tab visibility with false.
        Navigator.instance.openProcessing(requireActivity(), null, false)
        setLoadingVisibility(View.GONE)
        notifyListener { it.updateTabVisibility(false) }
    }

    /**
     * Only runs while a session is active. Status 0 sets isProcessWaiting and shows the loader,
     * and onModelStatusChanged calls this again once the status changes. Status 1 opens
     * processing and reloads the picked media. Any other value, including null, opens the purchase
     * screen.
     */
    private fun handleProcessRunning() {
        if (viewModel.sessionActive.value == true) {
            when (CustomApplication.getInitStatus().value) {
                0 -> {
                    // Returning with the flag set leaves the flow parked until
                    // onModelStatusChanged calls this method again.
                    isProcessWaiting = true
                    showLoading()
                    return
                }

                1 -> {
                    isProcessWaiting = false
                    showProcessCompleted()
                    // The picked file is reloaded into the players after the processing screen is
                    // opened.
                    restorePickedMedia()
                    return
                }

                else -> {
                    isProcessWaiting = false
                    openPurchaseScreen()
                    return
                }
            }
        } else Log.d("HomeScreenFragment", "handleProcessRunning: Process Running false")
    }

    /**
     * Same three-way split as handleProcessRunning, but only after a successful save.
     * isSaveWaiting is the flag that makes onModelStatusChanged retry it.
     */
    private fun handleProcessSave() {
        when (viewModel.processingState.value) {
            is ProcessStatus.SucceedStatus -> {
                when (CustomApplication.getInitStatus().value) {
                    0 -> {
                        // Parked the same way as isProcessWaiting, so a later status change
                        // resumes the save.
                        isSaveWaiting = true
                        showLoading()
                        return
                    }

                    1 -> {
                        isSaveWaiting = false
                        showProcessCompleted()
                        return
                    }

                    else -> {
                        isSaveWaiting = false
                        openPurchaseScreen()
                        return
                    }
                }
            }
            is ProcessStatus.FailedStatus -> {
                // A failed save shows an error dialog and then reloads the sample noisy file, so
                // the screen is left in a playable state.
                Log.d("HomeScreenFragment", "handleProcessSave: processSaveStatus.observe failed ")
                InformationDialog.newInstance(
                    childFragmentManager,
                    getString(R.string.error),
                    getString(R.string.unsupported_or_bad_format),
                    R.drawable.ic_more_info_24,
                    0,
                    getString(R.string.ok),
                    object : ButtonClickListener {
                        override fun onClick() {
                            InformationDialog.dismissExisting(childFragmentManager)
                        }
                    })
                showSampleNoisy()
            }
            else -> {
                // Idle and any other status only log.
                Log.d("HomeScreenFragment", "handleProcessSave: processSaveStatus.observe else ")
            }
        }

    }

    /**
     * Nested class holding a reference to the fragment. A Kotlin nested class can reach the outer
     * class's private members, so it can call showRewardedAd directly.
     */
    class RewardListener(private val fragment: HomeScreenFragment) :
        ConfirmDialogListener {
        override fun onPositiveClick() {
            // Accepting shows the ad. Its completion runs onRewardCompleted, which refreshes the
            // balance and shows the balance dialog.
            fragment.showRewardedAd()
        }

        override fun onNegativeClick() {
            // Declining is passed on to the DashboardView listeners.
            fragment.notifyListener { it.onRewardOfferDeclined() }
        }
    }

    private fun onMediaPicked(uri: Uri?) {
        // A null URI, as when the picker is cancelled, does nothing. The media type was stored
        // before the picker opened, and it chooses the analytics type.
        uri?.let {
            val processorType =
                if (viewModel.mediaType.value == MediaType.AUDIO) ProcessorType.AUDIO_DENOISE
                else ProcessorType.VIDEO_DENOISE
            logProcessStarted( "STARTED", processorType)
            // The view model takes over from here, and its LiveData updates drive the observers
            // registered in observeViewModel.
            viewModel.processData(it)
        }
    }

    private fun onRewardCompleted() {
        // Runs when the rewarded ad completes, through the callback passed to show in
        // showRewardedAd.
        showBalanceUpdated()
    }

}
