/*
 * Answers the ad gates other code asks: whether ads may load, whether this user may see them, and
 * which unit to load.
 */
package adsettings

import adstate.AdState
import android.content.Context
import com.draranor.noisereducer.data.model.User

/**
 * Ad rules: ads load only after the SDK reported ready, and only free users see them.
 */
object AdSettings {
    // The ad network's published test unit for rewarded ads; the helper runs in test mode.
    private const val REWARDED_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917"

    /**
     * Reads AdState on every call, so it turns true as soon as that flag is written.
     */
    fun isAdEnabled(): Boolean = AdState.isAdsReady

    fun canShowAds(context: Context): Boolean = User.getUserType().value == User.Type.FREE

    fun getAdUnitId(context: Context): String = REWARDED_AD_UNIT_ID
}
