/*
 * Implements the AdService contract with a class that holds no state.
 */
package adservice

import ads.AdService
import android.content.Context

/**
 * Ad service of the helper library.
 */
class AdServiceImpl : AdService {
    override fun initialize(context: Context, testMode: Boolean) {
    }
}
