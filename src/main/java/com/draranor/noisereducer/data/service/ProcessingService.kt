/*
 * Runs a queue of processing steps, read back from a JSON file, one step at a time inside a
 * foreground service, and exposes status, step text, processor type and progress as LiveData to a
 * bound screen. onStartCommand shows the foreground notification, reads the saved Process and then
 * either reports an ended run or starts execution. Each step's ProcessCallbacks update the
 * LiveData, the notification and the queue. onFinish saves a snapshot and then advances to the
 * next step or finishes the service. executeNextProcess picks the step, builds its Processor
 * through the factory, and when no step is left it sets the final status, logs analytics and stops
 * the service.
 */
package com.draranor.noisereducer.data.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.CustomApplication
import com.draranor.noisereducer.domain.usecase.processExecutor.ProcessorType
import app.model.Process
import app.model.ProcessParams
import app.model.ProcessStatus
import app.util.NotificationHelper
import callback.JsonWriteCallback
import callback.ProcessCallbacks
import app.domain.Processor
import json.JsonUseCase
import execution.ProcessQueue
import execution.ProcessorFactory
import wakelock.WakeLockManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProcessingService : Service() {
    /**
     * Set true by startExecution and reset by finishWithMessage; while it is true, further start
     * commands skip readProcessingInfo, so a running queue is not re-read or re-added.
     */
    private var isExecuting = false
    /**
     * Processor of the step now running; it stays null until the first step is created, so
     * cancelCurrentProcess does nothing before then.
     */
    private var currentProcess: Processor? = null
    /**
     * Assigned in startExecution before any step runs; the analytics calls in onFinish and
     * executeNextProcess read it, and an earlier read would throw.
     */
    private lateinit var mainProcessName: ProcessorType
    private var processQueue = ProcessQueue()
    private val processorFactory by lazy { ProcessorFactory() } // Use the factory to create the processor
    private val binder = LocalBinder()
    private var infoTracker: JsonUseCase = JsonUseCase()
    private val notificationHelper = NotificationHelper(CustomApplication.appContext)


    private var wakeLockManager: WakeLockManager? = WakeLockManager(CustomApplication.appContext)
    /**
     * Starts as IdleStatus; stepsLiveData and progressLiveData start as null until the first step
     * reports.
     */
    private var statusLiveData = MutableLiveData<ProcessStatus>(ProcessStatus.IdleStatus())
    private var _processorTypeLiveData = MutableLiveData<ProcessorType>()
    private var stepsLiveData = MutableLiveData<String?>(null)
    private var progressLiveData = MutableLiveData<Double?>(null)


    /**
     * Passed to every Processor in ProcessParams. Its methods set LiveData through value, which
     * LiveData allows only on the main thread, so processors must call back there.
     */
    private val processCallback = object : ProcessCallbacks {
        override fun onFailure(isCanceled: Boolean, message: Any?) {
            Log.d(
                TAG,
                "onFailure: releaseCheck isCanceled: $isCanceled  -- message: $message"
            )

            // A cancel shows CanceledStatus and any other failure shows a generic error text. The
            // queue records FailedStatus in both cases, so onFinish takes its failure branch and
            // tells the two apart through statusLiveData.
            val status = if (isCanceled) {
                ProcessStatus.CanceledStatus()
            } else {
                ProcessStatus.FailedStatus(
                    CustomApplication.appContext.getString(R.string.error)
                )
            }

            statusLiveData.value = status

            // Update queue state
            processQueue.currentStatus = ProcessStatus.FailedStatus(message)
            // The cast needs message to be a String or null.
            processQueue.setErrorMessage(message as String?)
        }


        override fun onStart(data: Any?) {
            Log.d(TAG, "onStart: ")
            notificationHelper.updateNotification(
                "NoiseReducer",
                CustomApplication.appContext.getString(R.string.process_starting)
            )
            // Progress is reset to zero at the start of every step, not only the first.
            progressLiveData.value = 0.0
            statusLiveData.value = ProcessStatus.InProgressStatus(0.0)
        }

        override fun onProgress(data: Any?, progress: Double?) {
            Log.d(
                TAG,
                "onProgress: processingDebug hash=" + this@ProcessingService.hashCode() + " progress=" + progress
            )
            updateProgressNotification(progress)
            // A null progress is shown as 0 in the status, while progressLiveData below keeps the
            // raw null.
            statusLiveData.value =
                if (progress != null) ProcessStatus.InProgressStatus(progress) else ProcessStatus.InProgressStatus(
                    0.0
                )
            progressLiveData.value = progress
        }

        override fun onSuccess(result: Any?) {
            Log.d(TAG, "onSuccess: ")
            statusLiveData.value = ProcessStatus.SucceedStatus()
            progressLiveData.value = 100.0
            // This queue status is what lets onFinish move on to the next step.
            processQueue.currentStatus = ProcessStatus.SucceedStatus()
        }

        // The snapshot is saved before branching, so the file holds the step's outcome. A
        // currentStatus that is neither failed nor succeeded leaves the run where it is.
        override fun onFinish(result: Any?) {
            saveProcessingInfo(processQueue.snapshot())
            // if current process was failed
            if (processQueue.currentStatus is ProcessStatus.FailedStatus) {
                Log.d(TAG, "onFinish: ProcessOnFinish " + result)
                val message: String = if (statusLiveData.value is ProcessStatus.CanceledStatus) {
                    logAnalytics("CANCELED", mainProcessName, result)
                    CustomApplication.appContext.getString(R.string.canceled)
                } else {
                    logAnalytics("FAILED", mainProcessName, result)
                    CustomApplication.appContext.getString(R.string.failed)
                }
                finishWithMessage(message)
            } else if (processQueue.currentStatus is ProcessStatus.SucceedStatus) {
                // move to next process
                processQueue.advance()
                // Launched on Main because executeNextProcess sets LiveData and starts the next
                // processor. Posting also lets this callback return before the next step begins.
                CoroutineScope(Dispatchers.Main).launch {
                    executeNextProcess()
                }
            }
        }
    }

    /**
     * Uses the same file name that readProcessingInfo reads, so a restarted service picks up the
     * last saved snapshot.
     */
    private fun saveProcessingInfo(process: Process) {
        infoTracker.writeJson(
            CustomApplication.appContext,
            process,
            "ProcessingInfoTracker.json",
            JsonWriteLogger()
        )
    }


    /**
     * Only logs the outcome; a failed write does not change the run.
     */
    class JsonWriteLogger : JsonWriteCallback<Process> {

        override fun onFailure(throwable: Throwable, path: String?) {
            Log.d("ProcessingService", "releaseCheck: jsonWrite write fail throw: $throwable")
        }

        override fun onSuccess(data: Process) {
            Log.d("ProcessingService", "releaseCheck: json write success")
        }
    }


    private fun executeNextProcess() {
        // On the first call the queue is Idle. The loop moves past index -1 and past every step
        // already marked SucceedStatus, so a resumed run starts at the first unfinished step.
        // Marking the queue InProgress afterwards makes this skip happen only once.
        if (processQueue.status is ProcessStatus.IdleStatus) {
            while (processQueue.index == -1 || processQueue.currentStatus is ProcessStatus.SucceedStatus
            ) processQueue.advance()
            processQueue.status = ProcessStatus.InProgressStatus(0.0)
        }
        // When hasNext is false the method does nothing at all.
        if (processQueue.hasNext()) {
            val process = processQueue.currentProcess()
            Log.d(TAG, "releaseCheck: executeNextProcess " + process?.processorType)
            _processorTypeLiveData.value = process?.processorType
            processQueue.status = ProcessStatus.InProgressStatus(0.0)
            // The index is zero-based, so with index 1 and size 3 the text is built from 2 and 3.
            stepsLiveData.value = CustomApplication.appContext.getString(
                R.string.steps_format,
                processQueue.index + 1,
                processQueue.size
            )
            // A null entry here is how the end of the queue shows up.
            if (process != null) {
                currentProcess = processorFactory.create(process.processorType)
                Log.d(TAG, "executeNextProcess: currentProcessorType " + currentProcess)
                currentProcess!!.process(
                    CustomApplication.appContext,
                    ProcessParams(this, process.processInfo, processCallback)
                )
            } else {
                // i.e all process have finished
                // check the last processs actual status
                if (processQueue.index >= processQueue.size) {
                    stepsLiveData.value = CustomApplication.appContext.getString(
                        R.string.steps_format,
                        processQueue.size,
                        processQueue.size
                    )
                    statusLiveData.value = ProcessStatus.FinishedStatus()
                    processQueue.status = ProcessStatus.SucceedStatus()
                    val snapshot = processQueue.snapshot()
                    saveProcessingInfo(snapshot)
                } else
                    if (statusLiveData.value !is ProcessStatus.FinishedStatus) {
                        statusLiveData.value =
                            ProcessStatus.FailedStatus(
                                CustomApplication.appContext.getString(R.string.error)
                            )
                    }

                // Read before the launch so the IO coroutine uses the status as it was at this
                // point.
                val succeeded = processQueue.status is ProcessStatus.SucceedStatus
                // Analytics and finishWithMessage run on an IO thread; neither touches LiveData.
                CoroutineScope(Dispatchers.IO).launch {
                    var message = CustomApplication.appContext.getString(if (succeeded) R.string.successful else R.string.failed)
                    logAnalytics(
                        if (succeeded) "SUCCEED" else "FAILED",
                        mainProcessName,
                        CustomApplication.appContext.getString(if (succeeded) R.string.succeed else R.string.failed)
                    )
                    finishWithMessage(message)
                    Log.d("ProcessingService", "executeNextProcess: process is null")
                }

            }
        }
    }

    /**
     * Skipped while a run is executing, so a repeated start command does not add the saved Process
     * to the queue a second time.
     */
    private fun readProcessingInfo() {
        if (isExecuting)
            return
        infoTracker.readJson(
            CustomApplication.appContext,
            "ProcessingInfoTracker.json",
            Process::class,
            object : JsonWriteCallback<Process> {
                override fun onSuccess(data: Process) {
                    Log.d("ProcessingService", "releaseCheck: success JSON READ")
                    addToQueue(data)
                    // A saved run whose current step failed is not retried; it is only reported as
                    // ended.
                    if (processQueue.currentStatus is ProcessStatus.FailedStatus) reportEndedRun() else startExecution()
                }

                override fun onFailure(throwable: Throwable, path: String?) {
                    Log.e(
                        "ProcessingService",
                        "releaseCheck: failure JSON READ || $path || throw: $throwable"
                    )
                    // A read failure shows a fixed message and stops the service without running
                    // anything.
                    statusLiveData.value = ProcessStatus.FailedStatus(
                        "File read error!"
                    )
                    wakeLockManager?.release()
                    stopForeground(true)
                    stopSelf()
                }
            })
    }

    /**
     * A run read back on a failed or canceled step has ended (a later screen, e.g. opened from the
     * result notification, binds a new service): the screen is told so and nothing runs again.
     */
    private fun reportEndedRun() {
        // The wake lock is released here as well, because onStartCommand acquires it right after
        // the read is started.
        statusLiveData.value = ProcessStatus.FailedStatus(CustomApplication.appContext.getString(R.string.error))
        wakeLockManager?.release()
        stopForeground(true)
        stopSelf()
    }

    /**
     * The event is PROCESS_ANALYTICS with the prefix as key and the processor type as value, for
     * example FAILED=AUDIO_DENOISE. The metadata goes under MESSAGE only when it is not null.
     */
    private fun logAnalytics(prefix: String, processorType: ProcessorType, metaData: Any?) {
        val bundle = Bundle()
        // provide log data
        bundle.putString(prefix, processorType.toString())
        metaData?.let {
            bundle.putString("MESSAGE", it.toString())
        }
        FirebaseAnalytics.getInstance(CustomApplication.appContext)
            .logEvent("PROCESS_ANALYTICS", bundle)
    }

    private fun addToQueue(process: Process) {
        processQueue.add(process)
    }

    /**
     * Local binding hands back the service itself, so a screen can observe the LiveData getters
     * and call cancelCurrentProcess.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ProcessingService {
            return this@ProcessingService
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * Clears the execution flag for a fresh instance and goes foreground at once with notification
     * id 150, the same id onStartCommand uses, so the second call replaces the notification.
     */
    override fun onCreate() {
        super.onCreate()

        isExecuting = false

        // Start as a foreground service with an initial notification
        startForeground(
            150, notificationHelper.buildNotification(
                "NoiseReducer",
                CustomApplication.appContext.getString(R.string.process_starting)
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release the wake lock when the service is destroyed
        wakeLockManager?.release()
    }

    /**
     * The intent is only logged. With START_STICKY the system may restart the service with a null
     * intent, and the restart re-reads the saved file to resume.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        Log.d(TAG, "onStartCommand: processingDebug action=" + intent?.action)
        // Start as a foreground service with an initial notification
        startForeground(
            150, notificationHelper.buildNotification(
                "NoiseReducer",
                CustomApplication.appContext.getString(R.string.process_starting)
            )
        )
        readProcessingInfo()
        wakeLockManager?.acquire()

        // Ask the system to restart this service if it's killed
        return START_STICKY
    }

    /**
     * Shows the result, releases the wake lock, removes the progress notification and stops the
     * service. isExecuting is cleared last.
     */
    private fun finishWithMessage(message: String) {
        notificationHelper.showResultNotification("NoiseReducer", message)

        // release wakelock
        wakeLockManager?.release()

        //stop progress
        notificationHelper.dismissProgress()

        // Stop the foreground service and remove the progress notification
        stopForeground(true)
        stopSelf()
        isExecuting = false
    }


    private fun updateProgressNotification(progress: Double?) {
        // Clamped at 99 and truncated, so 99.7 shows 99 and 42.9 shows 42; null shows 0. The bar
        // never reaches 100 from progress alone.
        val iProgress = progress?.coerceAtMost(99.0)?.toInt() ?: 0
        // Follows the type of the step now running; an unlisted type gives empty text, so only the
        // percentage appears.
        var notificationText = when (processorTypeLiveData.value) {
            ProcessorType.VIDEO_DENOISE -> CustomApplication.appContext.getString(R.string.video_denoising)
            ProcessorType.AUDIO_DENOISE -> CustomApplication.appContext.getString(R.string.audio_denoising)
            ProcessorType.FILE_MERGER -> CustomApplication.appContext.getString(R.string.merging_files)
            ProcessorType.DENOISE -> CustomApplication.appContext.getString(R.string.denoising)
            ProcessorType.AUDIO_CONVERTOR -> CustomApplication.appContext.getString(R.string.converting_audio)
            ProcessorType.VIDEO_CONVERTER -> CustomApplication.appContext.getString(R.string.converting_video)
            else -> ""
        }
        notificationText += CustomApplication.appContext.getString(
            R.string.percentage_symble_with_progress_int_and_space_in_front,
            iProgress
        )
        notificationHelper.updateNotification("NoiseReducer", notificationText)
        notificationHelper.updateProgress(iProgress)
    }

    private fun startExecution() {
        // Set before the coroutine runs, so a start command arriving in between is ignored.
        isExecuting = true
        CoroutineScope(Dispatchers.Main).launch {
            // Taken from the whole snapshot, not from a single step, and used as the label in
            // every analytics event for this run; a null type throws here.
            mainProcessName = processQueue.snapshot().processorType!!
            executeNextProcess()
        }
    }

    val status: LiveData<ProcessStatus>
        get() = statusLiveData

    val stepsText: LiveData<String?>
        get() = stepsLiveData

    val processorTypeLiveData: LiveData<ProcessorType>
        get() = _processorTypeLiveData

    val progress: LiveData<Double?>
        get() = progressLiveData


    /**
     * Does nothing until the first step's processor exists.
     */
    fun cancelCurrentProcess() {
        currentProcess?.cancel()
    }

    /**
     * Returning true asks the system to call onRebind when a client binds again after every client
     * has unbound.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        return true
    }

    companion object {
        private const val TAG = "ProcessingService"
    }
}
