package prefs

import android.content.Context

/**
 * App-wide settings fixed at start; the flag tells whether the app runs in test mode.
 */
object SettingsManager {
    var isTestMode: Boolean = false
        private set

    fun initialize(context: Context, testMode: Boolean) {
        isTestMode = testMode
    }
}
