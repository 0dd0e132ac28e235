/*
 * Holds the fragment and one pending reward callback. show stores the callback and hands this
 * listener to showRewardedAd; the callback is cleared when the reward fires, when showing fails,
 * or on release.
 */
package com.draranor.noisereducer.domain.usecase.ad

import adevents.AdListener
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.draranor.adhelper.util.AdType

/**
 * A screen's handle on the shared rewarded ad: it listens to AdManager while the screen lives and
 * runs the screen's reward callback once when a reward is earned.
 */
class RewardedAdManager : AdListener {

    /**
     * Its activity is needed to show an ad; release drops it, so the fragment is not kept after
     * the screen ends.
     */
    private var fragment: Fragment? = null
    private var onReward: (() -> Unit)? = null

    /**
     * The shared AdManager. In a receiver position Kotlin reads AdManager.Companion as the
     * nested class, not as the Java field, so the field is taken as a value first.
     */
    private val adManager: AdManager
        get() {
            val companion: AdManager.Companion = AdManager.Companion
            return companion.getInstance()
        }

    fun initialize(context: Context, fragment: Fragment, owner: LifecycleOwner) {
        this.fragment = fragment
        adManager.addListener(this)
    }

    fun load(context: Context) {
        adManager.loadAd(context)
    }

    /**
     * Without a loaded ad the failure comes straight back and no reward is given.
     */
    fun show(onReward: () -> Unit) {
        // A detached fragment has no activity, so nothing is shown and no callback is stored.
        val activity = fragment?.activity ?: return
        this.onReward = onReward
        adManager.showRewardedAd(activity, this)
    }

    fun release(owner: LifecycleOwner) {
        adManager.removeListener(this)
        fragment = null
        onReward = null
    }

    override fun onRewardEarned() {
        val callback = onReward
        // Cleared before invoking, so a repeated reward event runs nothing, and the callback may
        // call show again for a new reward.
        onReward = null
        callback?.invoke()
    }

    override fun onAdFailedToShow(context: Context, adType: AdType) {
        onReward = null
    }

    override fun onAdClosed(adType: AdType) {}

    override fun onAdLoaded(context: Context, adType: AdType) {}

    override fun onAdFailedToLoad(context: Context, adType: AdType) {}

    override fun onAdShown(context: Context, adType: AdType) {}
}
