package adservice

import ads.AdService
import android.content.Context

/**
 * Ad service of the helper library; it keeps whether ads are requested in test mode.
 */
class AdServiceImpl : AdService {
    var isTestMode: Boolean = false
        private set

    override fun initialize(context: Context, testMode: Boolean) {
        isTestMode = testMode
    }
}
