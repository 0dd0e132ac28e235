/*
 * attachActivity must run first, because handleActivity, saveState and restoreState do nothing
 * while no handler exists. The handled flag is the only state kept across recreation.
 */
package app.deeplink

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import app.util.DeepLinkHandler
import app.util.SubscriptionManager
import base.BaseViewModel

/**
 * Runs the deep-link screen: hands the screen's link to a DeepLinkHandler and passes the store's
 * product list on to it for the offer dialog.
 */
class DeepLinkViewModel(application: Application) : BaseViewModel(application) {

    private var handler: DeepLinkHandler? = null

    fun attachActivity(activity: Activity) {
        val linkHandler = DeepLinkHandler(activity)
        handler = linkHandler
        // The activity must be a LifecycleOwner, and the observer lives with it. Every product
        // list it emits calls showOfferDialog with a mutable copy.
        SubscriptionManager.instance.getBillingClient(activity).products
            .observe(activity as LifecycleOwner) { products ->
                linkHandler.showOfferDialog(products.toMutableList())
            }
    }

    fun handleActivity(activity: Activity) {
        handler?.handleDeepLink(activity)
    }

    override fun saveState(bundle: Bundle) {
        // Nothing is saved before attachActivity, and a missing key reads back as false in
        // restoreState.
        handler?.let { bundle.putBoolean(KEY_HANDLED, it.getHandled()) }
    }

    override fun restoreState(bundle: Bundle) {
        handler?.setHandled(bundle.getBoolean(KEY_HANDLED))
    }

    companion object {
        private const val KEY_HANDLED = "deep_link_handled"
    }
}
