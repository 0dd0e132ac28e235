/*
 * Holds the home screen's state for picking a media file, denoising it and converting the result.
 * processData loads the picked audio or video details on the IO dispatcher. On the main thread,
 * buildProcessingJobs then turns those details into a chain of Process steps, saves the session
 * paths to PrefsManager and writes the chain as JSON, reporting the outcome through
 * processingState. startConversion later takes the denoised file from outputDirPath and writes a
 * conversion chain the same way, reporting through uiState. The init block restores a running
 * session from PrefsManager, and the companion's pickedUri and outputFilePath are shared by every
 * instance.
 */
package homescreen.viewmodel

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.model.Process
import app.model.ProcessInfo
import app.model.ProcessStatus
import app.model.ProcessStatus.FailedStatus
import app.model.ProcessStatus.IdleStatus
import app.model.ProcessStatus.SucceedStatus
import app.util.DeepLinkHandler
import app.util.AppHelper
import app.util.FilePathHelper
import app.util.FileSaver
import app.util.Navigator
import app.util.PrefsManager
import base.BaseViewModel
import callback.JsonWriteCallback
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.CustomApplication
import com.draranor.noisereducer.data._enum.FileFormat
import com.draranor.noisereducer.domain.usecase.processExecutor.ProcessorType
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.common.ResultData as Result
import json.JsonUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.brarazo.mediapicker.data.model.AudioModel
import com.brarazo.mediapicker.data.model.MediaModel
import com.brarazo.mediapicker.data.model.VideoModel
import resolver.MediaNameResolver
import usecase.audio.GetAudioDetailsFromUriUseCase
import usecase.video.GetVideoDetailsFromUriUseCase
import java.util.Locale

/**
 * Most state is exposed as read-only LiveData backed by a private MutableLiveData. Members that
 * assign with .value must run on the main thread, while postValue calls may come from any thread
 * and are applied later on the main thread.
 */
class HomeScreenViewModel(
    application: Application,
    private val getAudioDetailsFromUriUseCase: GetAudioDetailsFromUriUseCase,
    private val getVideoDetailsFromUriUseCase: GetVideoDetailsFromUriUseCase
) : BaseViewModel(application) {

    /** The form ViewModelFactory builds: the detail use cases are made from the application. */
    constructor(application: Application) : this(
        application, GetAudioDetailsFromUriUseCase(application), GetVideoDetailsFromUriUseCase(application)
    )

    /**
     * This single IdleStatus instance is the starting value of both processingState and uiState.
     * It must stay declared above those two fields, because property initializers run in
     * declaration order.
     */
    private var defaultState: ProcessStatus = IdleStatus()
    /**
     * writeOutputInfo replaces this tracker with a new JsonUseCase before writing, while
     * writeProcessingInfo reuses whichever tracker is current.
     */
    private var processingInfoTracker = JsonUseCase()


    /**
     * Starts as null rather than false, so observers can tell "never set" apart from "not
     * loading".
     */
    private val _loading = MutableLiveData<Boolean>(null)
    val loading: LiveData<Boolean> get() = _loading

    private val _sessionActive = MutableLiveData(false)
    val sessionActive: LiveData<Boolean> get() = _sessionActive

    private val _inputFileName = MutableLiveData<String>(null)
    val inputFileName: LiveData<String> get() = _inputFileName

    /**
     * Written by buildProcessingJobs and the restore methods, and read only through
     * getOutputFileName.
     */
    private val _outputFileName = MutableLiveData<String>(null)

    private val _formatSupported = MutableLiveData(false)
    val formatSupported: LiveData<Boolean> get() = _formatSupported


    private val _outputDirPath = MutableLiveData<String>(null)
    val outputDirPath: LiveData<String> get() = _outputDirPath


    private val _tempDirPath = MutableLiveData<String>(null)
    val tempDirPath: LiveData<String> get() = _tempDirPath

    /**
     * Written only by startConversion; nothing in this class reads it back.
     */
    private val _savedOutputPath = MutableLiveData<String>(null)
    private val _audioSource = MutableLiveData<String?>(null)
    val audioSource: LiveData<String?> get() = _audioSource
    private val _selectedUri = MutableLiveData<Uri>(null)
    val selectedUri: LiveData<Uri>
        get() = _selectedUri
    private val _mediaType = MutableLiveData<MediaType?>(null)
    val mediaType: LiveData<MediaType?> get() = _mediaType
    private val _pickedMediaDetails = MutableLiveData<MediaModel?>(null)
    val pickedMediaDetails: LiveData<MediaModel?> get() = _pickedMediaDetails
    private val _audioPlayerType = MutableLiveData<String>(null)
    val audioPlayerType: LiveData<String> get() = _audioPlayerType
    private val _videoPlayerType = MutableLiveData<String>(null)
    val videoPlayerType: LiveData<String> get() = _videoPlayerType

    /**
     * Tracks the denoise job: it is set to SucceedStatus or FailedStatus by the JSON write in
     * writeProcessingInfo, or to FailedStatus by processData when the media is rejected.
     */
    private val _processingState = MutableLiveData<ProcessStatus>(defaultState)
    val processingState: LiveData<ProcessStatus> get() = _processingState

    /**
     * Tracks the conversion job written by writeOutputInfo, kept separate from processingState so
     * the two outcomes do not overwrite each other.
     */
    private val _uiState = MutableLiveData<ProcessStatus>(defaultState)
    val uiState : LiveData<ProcessStatus> get() = _uiState

    var deepLinkHandler: DeepLinkHandler? = null

    private val _autoPlayed = MutableLiveData(false)
    val autoPlayed: LiveData<Boolean> get() = _autoPlayed

    /**
     * Runs after every field above is initialized, so the restore can safely set LiveData values.
     * Format support is then checked against whatever outputDirPath the restore left, which may be
     * null.
     */
    init {
        restoreSessionIfActive()
        updateFormatSupport()
    }

    // Save important session data to PrefsManager
    private fun saveToPrefs(
        inputFileUri: String,
        inputFileName: String,
        tempDirPath: String,
        denoiseDirPath: String,
        denoiseFileName: String,
        mediaFileType: String
    ) {
        // tempDirPath is stored under the denoise wav key and denoiseDirPath under the denoise file
        // key. Both restore methods read the denoise file back into outputDirPath.
        PrefsManager.instance.setInputFileUri(inputFileUri)
        PrefsManager.instance.setInputFileName(inputFileName)
        PrefsManager.instance.setDenoiseWavFileLocation(tempDirPath)
        PrefsManager.instance.setDenoiseFileLocation(denoiseDirPath)
        PrefsManager.instance.setDenoiseFileName(denoiseFileName)
        PrefsManager.instance.setMediaFileType(mediaFileType)
    }

    /**
     * Serializes the denoise chain to ProcessingInfoTracker.json. The result reaches observers
     * only through processingState, via postValue, so the callback may arrive on any thread.
     */
    private fun writeProcessingInfo(processingInfo: Process) {
        processingInfoTracker.writeJson(
            getApplication(),
            processingInfo,
            "ProcessingInfoTracker.json",
            object : JsonWriteCallback<Process> {
                override fun onSuccess(data: Process) {
                    Log.d(TAG, "releaseCheck: json write success")
                    _processingState.postValue(SucceedStatus())
                }

                override fun onFailure(throwable: Throwable, path: String?) {
                    Log.d(TAG, "releaseCheck: jsonWrite write fail throw: $throwable")
                    _processingState.postValue(FailedStatus(throwable))
                }
            })
    }

    /**
     * Writes the conversion chain under the same file name as writeProcessingInfo, using a fresh
     * JsonUseCase. Success or failure is posted to uiState instead of processingState.
     */
    private fun writeOutputInfo(processingInfo: Process) {
        processingInfoTracker = JsonUseCase()
        processingInfoTracker.writeJson(
            getApplication(),
            processingInfo,
            "ProcessingInfoTracker.json",
            object : JsonWriteCallback<Process> {
                override fun onSuccess(data: Process) {
                    Log.d(TAG, "success: ")
                    _uiState.postValue(SucceedStatus())
                }

                override fun onFailure(throwable: Throwable, path: String?) {
                    Log.d(TAG, "failure: output jsonWrite throw: $throwable")
                    _uiState.postValue(FailedStatus(throwable))
                }
            })
    }

    /**
     * These fields are static, so they outlive this ViewModel and are seen by every instance; the
     * private setters mean only this class assigns them.
     */
    companion object {
        private const val TAG = "HomeScreenVM"

        /**
         * Set by loadMediaDetails once a media passes its duration check, and by both restore
         * methods. startConversion requires it to be non-null.
         */
        var pickedUri: Uri? = null
            private set

        /**
         * Set by startConversion to the final converted file path and by the restores to the saved
         * denoise file location.
         */
        var outputFilePath: String? = null
            private set

    }

    // Builds the denoise job chain for the picked media and stores it as JSON
    private fun buildProcessingJobs() {
        // A rejected or not-yet-loaded media makes this a no-op, so no prefs are saved and no JSON
        // is written.
        if(pickedMediaDetails.value == null) return
        // A new result plays on its own once it is ready.
        _autoPlayed.value = false

        // processes collects the ordered child steps. The parent Process (saveDenoisedFile)
        // carries the final save information and holds that list.
        val processes = mutableListOf<Process>()
        val saveDenoisedFile: Process

        // One IdleStatus instance is shared by every step built here.
        val idleStatus = IdleStatus()

        // pickedMediaDetails.value is read again for every field below; this is stable because the
        // method runs on the main thread, where posted values are applied.
        val pickedMediaDuration = FileSaver.instance.getDurationMillis(Uri.parse(pickedMediaDetails.value!!.uri), getApplication())
        val originalMediaNoExtension = FileSaver.instance.getFileNameOrExtension(pickedMediaDetails.value!!.name, true)
        val denoisedMediaNoExtension = "noise_reduce_" + FileSaver.instance.getFileNameOrExtension(pickedMediaDetails.value!!.name, true)
        // With WAV's toString giving "WAV", this yields "wav", and Locale.US keeps the lowercasing
        // independent of the device language. For example, if the base name is "song", the results
        // are song.wav here and noise_reduce_song.wav below.
        val originalMediaNoExtAndFormat = originalMediaNoExtension + "." + FileFormat.WAV.toString().lowercase(
            Locale.US)
        val processedMediaNoExtAndFormat = denoisedMediaNoExtension + "." + FileFormat.WAV.toString().lowercase(
            Locale.US)
        val saveFileWithExt = MediaNameResolver.getFileNameWithExtension(Uri.parse(pickedMediaDetails.value!!.uri),
            CustomApplication.appContext)

        // The converted input and the denoised output each get their own unique temp path, so a
        // rerun does not collide with earlier files.
        val inputFileUniquePath = FilePathHelper.instance.getUniqueTempFilePath(originalMediaNoExtension,
            FileFormat.WAV.toString().lowercase(Locale.US), CustomApplication.appContext)
        val denoisedWavUniquePath = FilePathHelper.instance.getUniqueTempFilePath(denoisedMediaNoExtension,
            FileFormat.WAV.toString().lowercase(Locale.US), CustomApplication.appContext)
        var denoisedOutputFileName = ""
        var mediaFileType = ""
        var denoisedOutputFilePath = ""
        var tempDirFilePath = ""
        // Only AUDIO takes this branch. VIDEO, or a null media type, falls to the video chain in
        // the else branch.
        if (mediaType.value == MediaType.AUDIO) {
            val convertToWavInfo = ProcessInfo(
                pickedMediaDetails.value!!.uri,
                pickedMediaDuration,
                "", "", "",
                inputFileUniquePath,
                "16000",
                "",
                FileFormat.WAV.toString().lowercase(Locale.US),
                originalMediaNoExtension,
                originalMediaNoExtAndFormat,
                "1",
                "", "", "",
                "s16"
            )
            // Step one converts the picked audio to WAV at inputFileUniquePath.
            processes.add(Process(convertToWavInfo, idleStatus, ProcessorType.AUDIO_CONVERTOR))

            // Step two reads convertToWavInfo.outputFileLocation, which links its input to step
            // one's output, and writes to denoisedWavUniquePath.
            val denoiseInfo = ProcessInfo(
                pickedMediaDetails.value!!.uri,
                pickedMediaDuration,
                "", "",
                convertToWavInfo.outputFileLocation,
                denoisedWavUniquePath,
                "16000",
                "",
                FileFormat.WAV.toString().lowercase(Locale.US),
                denoisedMediaNoExtension,
                processedMediaNoExtAndFormat,
                "", "", "", "", ""
            )
            processes.add(Process(denoiseInfo, idleStatus, ProcessorType.DENOISE))

            val saveInfo = ProcessInfo(
                pickedMediaDetails.value!!.uri,
                pickedMediaDuration,
                "", "",
                saveFileWithExt,
                denoisedWavUniquePath,
                "16000",
                "",
                FileFormat.WAV.toString().lowercase(Locale.US),
                denoisedMediaNoExtension,
                processedMediaNoExtAndFormat,
                "", "", "", "", ""
            )
            // The audio branch leaves _tempDirPath unchanged; the denoised WAV itself is the
            // output shown to the user.
            _outputDirPath.postValue(denoisedWavUniquePath)
            _outputFileName.postValue(processedMediaNoExtAndFormat)
            // The parent has type AUDIO_DENOISE; it carries saveInfo and the two-step list.
            saveDenoisedFile = Process(
                saveInfo,
                idleStatus,
                ProcessorType.AUDIO_DENOISE,
                processes
            )

            // The temp and output paths are the same for audio, since no merge step follows the
            // denoise.
            tempDirFilePath = denoisedWavUniquePath
            denoisedOutputFilePath = denoisedWavUniquePath
            denoisedOutputFileName = denoisedMediaNoExtension
            mediaFileType = MediaType.AUDIO.toString()
        } else {
            // The merged video keeps a supported form of the source file's extension. The name is
            // prefixed with "video_" so that its unique temp path differs from the WAV temp files.
            val videoExtension = FileSaver.instance.getSupportedFormat(
                FileSaver.instance.getFileNameOrExtension(pickedMediaDetails.value!!.name, false))
            val videoOutputPath = FilePathHelper.instance.getUniqueTempFilePath("video_" + denoisedMediaNoExtension,
                videoExtension, CustomApplication.appContext)

            //convert video to wav
            val convertToWavInfo = ProcessInfo(
                pickedMediaDetails.value!!.uri,
                pickedMediaDuration,
                "", "", "",
                inputFileUniquePath,
                "16000",
                "",
                FileFormat.WAV.toString().lowercase(Locale.US),
                originalMediaNoExtension,
                originalMediaNoExtAndFormat,
                "1",
                "", "", "",
                "s16"
            )
            processes.add(Process(convertToWavInfo, idleStatus, ProcessorType.AUDIO_CONVERTOR))

            //denoise wav file
            val denoiseInfo = ProcessInfo(
                pickedMediaDetails.value!!.uri,
                pickedMediaDuration,
                "", "",
                inputFileUniquePath,
                denoisedWavUniquePath,
                "16000",
                "",
                FileFormat.WAV.toString().lowercase(Locale.US),
                denoisedMediaNoExtension,
                originalMediaNoExtAndFormat,
                "", "", "", "", ""
            )
            processes.add(Process(denoiseInfo, idleStatus, ProcessorType.DENOISE))

            //merge denoised wav with video
            val mergeInfo = ProcessInfo(
                pickedMediaDetails.value!!.uri,
                pickedMediaDuration,
                "", "",
                saveFileWithExt,
                denoisedWavUniquePath,
                "",
                "",
                videoExtension,
                denoisedMediaNoExtension,
                denoisedMediaNoExtension + "." + videoExtension,
                "", "", "", "", "",
                videoOutputPath
            )
            processes.add(Process(mergeInfo, idleStatus, ProcessorType.FILE_MERGER))

            // The save step takes videoOutputPath as its source, so the file kept is the merged
            // video, not the WAV.
            val saveInfo = ProcessInfo(
                pickedMediaDetails.value!!.uri,
                pickedMediaDuration,
                "", "",
                saveFileWithExt,
                videoOutputPath,
                "",
                "",
                videoExtension,
                denoisedMediaNoExtension,
                denoisedMediaNoExtension + "." + videoExtension,
                "", "", "", "", ""
            )

            // For video, the denoised WAV is kept apart in tempDirPath, while outputDirPath points
            // at the merged video that startConversion later reads.
            _tempDirPath.postValue(denoisedWavUniquePath)
            _outputDirPath.postValue(videoOutputPath)
            _outputFileName.postValue(denoisedMediaNoExtension + "." + videoExtension)
            saveDenoisedFile = Process(
                saveInfo, idleStatus, ProcessorType.VIDEO_DENOISE, processes)

            tempDirFilePath = denoisedWavUniquePath
            denoisedOutputFilePath = videoOutputPath
            denoisedOutputFileName = denoisedMediaNoExtension + "." + videoExtension
            mediaFileType = MediaType.VIDEO.toString()
        }

        // The paths are stored before the JSON write starts, so restoreSessionData can rebuild the
        // session even if the write later fails.
        saveToPrefs(
            inputFileUri = pickedMediaDetails.value!!.uri,
            inputFileName = pickedMediaDetails.value!!.name,
            tempDirPath = tempDirFilePath,
            denoiseDirPath = denoisedOutputFilePath,
            denoiseFileName = denoisedOutputFileName,
            mediaFileType = mediaFileType
        )

        // Only the parent Process is written; the child steps travel inside it.
        writeProcessingInfo(saveDenoisedFile)
    }


    // Loads the picked media's details; a media whose duration can't be read is rejected
    private fun loadMediaDetails(uri: Uri) {
        if (mediaType.value == MediaType.AUDIO) {
            val pickedAudioResult = getAudioDetailsFromUriUseCase.execute(uri)
            // If the lookup does not return Success, null is posted, as for a zero duration. A
            // null or unknown media type skips loading entirely.
            if (pickedAudioResult is Result.Success) {
                val audioFromUri = pickedAudioResult.data as AudioModel
                val audioModel = AudioModel(
                    audioFromUri.name,
                    uri.toString(),
                    audioFromUri.duration,
                    audioFromUri.mimeType,
                    audioFromUri.size
                )
                // The duration is read from the file itself through FileSaver rather than taken
                // from the returned model. A reading of 0 is treated as unplayable media.
                val durationForCheck = FileSaver.instance.getDurationMillis(uri, getApplication())
                if (durationForCheck != 0L) {
                    _pickedMediaDetails.postValue(audioModel)
                    // pickedUri changes only for an accepted media, so a rejected pick leaves the
                    // previous one in place.
                    pickedUri = uri
                    _inputFileName.postValue(audioModel.name)
                } else {
                    _pickedMediaDetails.postValue(null)
                }
            } else _pickedMediaDetails.postValue(null)
        } else if (mediaType.value == MediaType.VIDEO) {
            val videoResult = getVideoDetailsFromUriUseCase.execute(uri)
            if (videoResult is Result.Success) {
                val videoFromUri = videoResult.data as VideoModel
                // The copy keeps every field of the returned model but replaces its uri with the
                // string form of the picked Uri.
                val videoModel = videoFromUri.copy(
                    videoFromUri.name, uri.toString(),
                    videoFromUri.duration, videoFromUri.mimeType,
                    videoFromUri.width, videoFromUri.height, videoFromUri.size
                )
                val durationForCheck = FileSaver.instance.getDurationMillis(uri, getApplication())
                if (durationForCheck != 0L) {
                    _pickedMediaDetails.postValue(videoModel)
                    pickedUri = uri
                    _inputFileName.postValue(videoModel.name)
                } else {
                    _pickedMediaDetails.postValue(null)
                }
            } else _pickedMediaDetails.postValue(null)
        }
    }

    /**
     * Loading the details runs on IO, while the check and job building run in a nested Main
     * coroutine, because buildProcessingJobs sets LiveData with .value.
     */
    fun processData(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.postValue(true)
            loadMediaDetails(uri)
            viewModelScope.launch(Dispatchers.Main) {
                if (pickedMediaDetails.value != null) {
                    buildProcessingJobs()
                } else {
                    // A null pickedMediaDetails covers every rejection: a failed lookup, a zero
                    // duration, or a media type that is neither AUDIO nor VIDEO.
                    _processingState.postValue(
                        FailedStatus(CustomApplication.appContext.getString(R.string.unsupported_or_bad_format))
                    )
                }
            }
            // This is posted from the IO coroutine right after the Main block is queued, not after
            // that block finishes.
            _loading.postValue(false)
        }
    }


    /**
     * pickedUri, inputFileName and outputDirPath must be set or the !! calls throw. After a
     * restore, outputDirPath holds the saved denoised file location, which becomes this step's
     * input.
     */
    fun startConversion(targetFileType: String) {
        // It builds a single conversion step wrapped in a save parent and writes it through
        // writeOutputInfo. Because it sets _savedOutputPath with .value, it must be called on the
        // main thread.
        val processes = mutableListOf<Process>()
        val idleStatus = IdleStatus()
        val durationFromUri = FileSaver.instance.getDurationMillis(pickedUri!!, getApplication())

        // For example, an input named song.mp3 with targetFileType "mp3" is expected to give
        // noise_reduce_song.mp3, if the helper strips the extension to "song".
        val musicName = FileSaver.instance.getFileNameOrExtension(inputFileName.value!!, true)
        val convertedFileNameNoExtension = "noise_reduce_" + musicName

        val convertedfileNameAndExtension = convertedFileNameNoExtension + "." + targetFileType
        // Only AUDIO selects the audio processors; VIDEO and null both select the video
        // processors.
        val processorType = if (mediaType.value == MediaType.AUDIO) {
            ProcessorType.AUDIO_CONVERTOR
        } else {
            ProcessorType.VIDEO_CONVERTER
        }
        val saveConvertedProcessorType = if (mediaType.value == MediaType.AUDIO) {
            ProcessorType.SAVE_DENOISED_AUDIO
        } else {
            ProcessorType.SAVE_DENOISED_VIDEO
        }
        //output file location path managed for audio and video
        val outputFilePathManaged = if (mediaType.value == MediaType.AUDIO) {
            FilePathHelper.instance.getUniqueMusicFilePath(
                convertedFileNameNoExtension,
                targetFileType,
                CustomApplication.appContext
            )
        } else {
            FilePathHelper.instance.getUniqueMoviesFilePath(
                convertedFileNameNoExtension,
                targetFileType,
                CustomApplication.appContext
            )
        }
        // The chosen path is recorded statically, in prefs and in _savedOutputPath before the job
        // is written, so other code can locate the output.
        outputFilePath = outputFilePathManaged
        PrefsManager.instance.setDenoisedOutputTargetedType(outputFilePath!!)
        _savedOutputPath.value = outputFilePathManaged
        val inputFileLocation = outputDirPath.value!!

        // The same info describes both the conversion and the save step
        val conversionInfo = ProcessInfo(
            "",
            durationFromUri,
            "", "",
            inputFileLocation,
            outputFilePathManaged,
            "",
            "",
            targetFileType,
            convertedFileNameNoExtension,
            convertedfileNameAndExtension,
            "", "", "", "", ""
        )
        processes.add(Process(conversionInfo, idleStatus, processorType))

        // The parent reuses conversionInfo with a save processor type, and its list holds the one
        // conversion step.
        val saveConvertedFile =
            Process(
                conversionInfo,
                idleStatus,
                saveConvertedProcessorType,
                processes
            )

        writeOutputInfo(saveConvertedFile)
    }

    fun setAudioPlayerType(type: String?) {
        _audioPlayerType.value = type
    }

    fun setAudioSource(source: String?) {
        _audioSource.value = source
    }


    fun setSelectedUri(uri: Uri?) {
        _selectedUri.value = uri
    }

    fun setLoading(isLoading: Boolean) {
        _loading.value = isLoading
    }

    fun setOutputDirPath(outputDirPath: String?) {
        _outputDirPath.value = outputDirPath
    }

    fun setTempDirPath(tempDirPath: String?) {
        _tempDirPath.value = tempDirPath
    }

    fun setMediaType(type: MediaType?) {
        _mediaType.value = type
    }

    fun setAutoPlayed(played: Boolean) {
        _autoPlayed.value = played
    }

    fun setVideoPlayerType(type: String?) {
        _videoPlayerType.value = type
    }

    /**
     * Nothing happens when no handler has been assigned to deepLinkHandler.
     */
    fun openPendingDeepLink(activity: Activity) {
        val manager = deepLinkHandler
        // A pending link (the app was started with one) is handed on only when either no session
        // was restored or processing has not succeeded. A null sessionActive blocks it.
        if (manager != null && manager.isLinkPending() &&
            (sessionActive.value == false || processingState.value !is SucceedStatus)
        ) {
            Navigator.instance.openDeepLink(activity, manager.getDeepLinkUri())
            // The link is marked as handled right after it is opened, so it is reported to the
            // handler once.
            manager.setHandled(true)
        }
    }

    fun showPrivacyDialogIfNeeded(activity: Activity) {
        // The purchase screen opens only when sessionActive is exactly false and AppHelper says an
        // ad should show; a null value counts as not false.
        if (sessionActive.value == false && AppHelper.instance.shouldShowAd()) {
            Navigator.instance.openPurchaseScreen(activity, null)
        }
    }

    fun updateFormatSupport() {
        // It re-reads outputDirPath at call time, so callers should call this again after changing
        // the output path; the value passed may be null.
        _formatSupported.value = FilePathHelper.instance.isOutputFormatSupportedByOS(outputDirPath.value)
    }

    /**
     * Nothing is restored unless PrefsManager reports a running process, but sessionActive is set
     * in every case. This restore, unlike restoreSessionData, leaves tempDirPath unset.
     */
    fun restoreSessionIfActive() {
        val isActive = PrefsManager.instance.isProcessRunning()
        if (isActive) {
            pickedUri = Uri.parse(PrefsManager.instance.getInputFileUri())
            _inputFileName.value = PrefsManager.instance.getInputFileName()
            _outputFileName.value = PrefsManager.instance.getDenoiseFileName()
            outputFilePath = PrefsManager.instance.getDenoiseFileLocation()
            setOutputDirPath(PrefsManager.instance.getDenoiseFileLocation())
            val type = PrefsManager.instance.getMediaFileType()
            // The media type is matched against the enum's toString, the same form that
            // buildProcessingJobs saved; any other stored string leaves mediaType unchanged.
            if(type == MediaType.AUDIO.toString()) {
                setMediaType(MediaType.AUDIO)
            }
            else if(type == MediaType.VIDEO.toString()) {
                setMediaType(MediaType.VIDEO)
            }
            _formatSupported.value = FilePathHelper.instance.isOutputFormatSupportedByOS(outputDirPath.value)
        }
        _sessionActive.value = isActive
    }

    /**
     * It restores without checking isProcessRunning and leaves sessionActive untouched. Unlike
     * restoreSessionIfActive, it also restores tempDirPath from the denoise WAV key.
     */
    fun restoreSessionData() {
        pickedUri = Uri.parse(PrefsManager.instance.getInputFileUri())
        _inputFileName.value = PrefsManager.instance.getInputFileName()
        _outputFileName.value = PrefsManager.instance.getDenoiseFileName()
        outputFilePath = PrefsManager.instance.getDenoiseFileLocation()
        setTempDirPath(PrefsManager.instance.getDenoiseWavFileLocation())
        setOutputDirPath(PrefsManager.instance.getDenoiseFileLocation())
        val type = PrefsManager.instance.getMediaFileType()
        if(type == MediaType.AUDIO.toString()) {
            setMediaType(MediaType.AUDIO)
        }
        else if(type == MediaType.VIDEO.toString()) {
            setMediaType(MediaType.VIDEO)
        }
        // Support is rechecked here because the restored outputDirPath may carry a different file
        // format.
        _formatSupported.value = FilePathHelper.instance.isOutputFormatSupportedByOS(outputDirPath.value)
    }

    /**
     * Exposes the private _outputFileName as read-only LiveData; it has no property getter like
     * the other fields.
     */
    fun getOutputFileName(): LiveData<String> {
        return _outputFileName
    }


}
