/*
 * Loads and shows one rewarded ad at a time through the Mobile Ads SDK, and forwards every load,
 * show, dismiss, failure and reward event to one listener as REWARDED_AD. load stores the ad when
 * the SDK returns it, and isLoaded reports whether one is stored. show takes the stored ad out
 * before showing it, so each loaded ad shows at most once and load must run again before the next
 * show. Set the listener before calling load or show, because events that fire while it is null
 * are dropped.
 */
package interstitial

import adevents.AdListener
import ads.InterstitialProvider
import android.app.Activity
import android.content.Context
import android.util.Log
import com.draranor.adhelper.util.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Full-screen rewarded ad over the Mobile Ads SDK. One ad is held at a time; showing uses it up,
 * and every outcome is reported to the listener.
 */
class InterstitialProviderImpl(
    ioScope: CoroutineScope,
    mainScope: CoroutineScope,
    context: Context
) : InterstitialProvider {

    private var listener: AdListener? = null
    private var rewardedAd: RewardedAd? = null

    override fun isLoaded(): Boolean = rewardedAd != null

    override fun setListener(listener: AdListener) {
        this.listener = listener
    }

    override fun load(context: Context, adUnitId: String) {
        RewardedAd.load(context, adUnitId, AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                    listener?.onAdLoaded(context, AdType.REWARDED_AD)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.d(TAG, "load failed: ${error.code} ${error.message}")
                    // A failed load also discards any ad kept from an earlier load, so isLoaded
                    // turns false.
                    rewardedAd = null
                    listener?.onAdFailedToLoad(context, AdType.REWARDED_AD)
                }
            })
    }

    override fun show(activity: Activity) {
        val ad = rewardedAd
        // With nothing stored, the listener hears a show failure at once and nothing is shown.
        if (ad == null) {
            listener?.onAdFailedToShow(activity, AdType.REWARDED_AD)
            return
        }
        // The ad is cleared before it is shown. A second show call, or a show that fails, finds
        // nothing, and load must run again before isLoaded is true.
        rewardedAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                listener?.onAdShown(activity, AdType.REWARDED_AD)
            }

            override fun onAdDismissedFullScreenContent() {
                listener?.onAdClosed(AdType.REWARDED_AD)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                listener?.onAdFailedToShow(activity, AdType.REWARDED_AD)
            }
        })
        // The reward lambda is separate from the content callback, so onRewardEarned is reported
        // on its own path, apart from onAdShown and onAdClosed.
        ad.show(activity) { listener?.onRewardEarned() }
    }

    companion object {
        private const val TAG = "InterstitialProvider"
    }
}
