/*
 * Connects the processing screen to ProcessingService and to the run state kept in PrefsManager.
 * serviceConnection publishes the bound LocalBinder through serviceBinder for the screen to
 * observe, and publishes null after a disconnect. The screen reports a run's start, finish and
 * save. runPending is set by setProcessRunning(true) and cleared only by onSaveCompleted, and it
 * gates both the rate-us count and the spending of free minutes. The output file path survives
 * recreation through saveState and restoreState.
 */
package processing

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.fragment.app.FragmentActivity
import dialog.BackgroundProcessingDialog
import app.util.BatteryOptimizationHelper
import app.util.FileSaver
import app.util.PrefsManager
import app.util.SubscriptionManager
import com.draranor.noisereducer.data.model.User
import com.draranor.noisereducer.data.service.ProcessingService
import util.ProcessingViewModelListener

/**
 * Holds the processing screen's binding to ProcessingService and the run flags kept in prefs.
 */
class ProcessingViewModel(application: Application) : AndroidViewModel(application) {
    private val _serviceBinder = MutableLiveData<ProcessingService.LocalBinder?>()
    val serviceBinder: LiveData<ProcessingService.LocalBinder?>
        get() = _serviceBinder

    private var listener: ProcessingViewModelListener? = null
    private var outputFile: String? = null

    /**
     * Set when this screen sees a run's conversion start. The service replays a finished run to a
     * screen opened later, so the finish is counted and the balance spent only for a run seen
     * starting, and only once.
     */
    private var runPending = false

    val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder of any other type is published as null, the same as a disconnect.
            _serviceBinder.value = service as? ProcessingService.LocalBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            _serviceBinder.value = null
        }
    }

    fun setListener(listener: ProcessingViewModelListener) {
        this.listener = listener
    }

    fun setProcessRunning(running: Boolean) {
        // Passing false leaves runPending unchanged. Only onSaveCompleted clears it.
        if (running) runPending = true
        PrefsManager.instance.setProcessRunning(running)
    }

    fun setCancelRequested(requested: Boolean) {
        PrefsManager.instance.setProcessCancelClicked(requested)
    }

    fun setOutputFile(path: String?) {
        outputFile = path
    }

    /** A run is starting: offer the background-processing help while the battery is optimised. */
    fun onConversionStarted(activity: Activity) {
        // The dialog needs a FragmentActivity's fragment manager, so any other kind of activity
        // gets no dialog.
        if (activity is FragmentActivity && PrefsManager.instance.canShowBackgroundEnableDialog() &&
            BatteryOptimizationHelper.isBatteryOptimized(activity)
        ) {
            BackgroundProcessingDialog.show(activity.supportFragmentManager)
        }
    }

    /** One more finished run counts towards the rate-us prompt (AppHelper.isRateUsDue). */
    fun onProcessFinished() {
        if (!runPending) return
        // Adds one to the stored count; for example, a stored 2 becomes 3.
        PrefsManager.instance.setRateUsProcessCount(PrefsManager.instance.getRateUsProcessCount() + 1)
    }

    /** A free user's finished save spends the saved media's length from the free minutes. */
    fun onSaveCompleted(activity: Activity) {
        if (!runPending) return
        // Cleared before charging, so a repeated save report for the same run spends nothing.
        runPending = false
        if (User.getUserType().value == User.Type.FREE) {
            // The length is read from the input file uri stored in prefs, not from outputFile.
            val input = Uri.parse(PrefsManager.instance.getInputFileUri())
            SubscriptionManager.instance.useCredits(FileSaver.instance.getDurationMillis(input, activity))
        }
    }

    fun onActivityResumed(activity: Activity) {
    }

    fun saveState(bundle: Bundle) {
        bundle.putString(KEY_OUTPUT_FILE, outputFile)
    }

    fun restoreState(bundle: Bundle) {
        // A bundle without the key keeps the current value.
        outputFile = bundle.getString(KEY_OUTPUT_FILE, outputFile)
    }

    companion object {
        private const val KEY_OUTPUT_FILE = "outputFile"
    }
}
