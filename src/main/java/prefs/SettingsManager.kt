/*
 * Offers a single initialize call that takes a context and a test-mode flag.
 */
package prefs

import android.content.Context

/**
 * App-wide settings fixed at start.
 */
object SettingsManager {
    fun initialize(context: Context, testMode: Boolean) {
    }
}
