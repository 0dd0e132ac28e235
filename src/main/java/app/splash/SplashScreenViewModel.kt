/*
 * On creation, records a start time on an IO coroutine, then posts to the main thread so the
 * Boolean LiveData from getReady() turns true once a one-second minimum has passed, and raises the
 * stored session count by one. The screen observes getReady() and then calls openLink or
 * openDashboard.
 */
package app.splash

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.Navigator
import app.util.PrefsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import base.BaseViewModel

class SplashScreenViewModel(application: Application) : BaseViewModel(application) {

    private var startTime = 0L
    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Starts false and is only ever set to true, once, by markReady.
     */
    private val readyState = MutableLiveData(false)

    init {
        initAppData()
        incrementLaunchCount()
    }

    private fun initAppData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                startTime = System.currentTimeMillis()
            } catch (e: Exception) {
                Log.d(TAG, "Error while updating Total Billing")
            } finally {
                // ensure APP_SHOW_DELAY elapsed since startTime
                val elapsed = System.currentTimeMillis() - startTime
                // Example: 300 ms elapsed gives 700 ms remaining; 1500 ms elapsed is clamped to 0,
                // so the post runs at once.
                val remaining = (APP_SHOW_DELAY - elapsed).coerceAtLeast(0L)
                // LiveData.value must be set on the main thread, so the work leaves the IO
                // dispatcher through the main-looper handler.
                mainHandler.postDelayed({
                    markReady()
                }, remaining)
            }
        }
    }

    private fun markReady() {
        readyState.value = true
    }

    private fun incrementLaunchCount() {
        try {
            // Any exception here is swallowed, so construction still finishes.
            PrefsManager.instance.sessionCount = PrefsManager.instance.sessionCount + 1
        } catch (e: Exception) {
            // ignore
        }
    }

    fun getReady(): LiveData<Boolean> = readyState

    fun openLink(activity: Activity, url: String?) {
        // A null url leaves the activity where it is.
        url?.let {
            Navigator.instance.openDeepLink(activity, it)
        }
    }

    fun openDashboard(activity: Activity) {
        Navigator.instance.openDashboard(activity)
    }

    companion object {
        private const val TAG = "SplashScreenViewModel"
        private const val APP_SHOW_DELAY = 1000L
    }
}
