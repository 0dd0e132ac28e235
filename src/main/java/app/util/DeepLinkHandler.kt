/*
 * Takes a deep link from the hosting activity's intent and acts on it once. It skips the link's
 * path for non-free users and shows the AdController dialog instead. For free users, "/products"
 * links open the purchase screen, and "/offer" links only store product ids until showOfferDialog
 * receives a product list containing both products. isLinkPending refreshes deepLinkUri and must
 * run before handleDeepLink parses it, and the handled flag stops the same link being acted on
 * twice. Purchases are refreshed at construction and again when an offer link is parsed.
 */
package app.util

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.data.model.User
import app.model.Payload
import billing.DeepLinkItem
import app.ads.AdCloseListener
import app.ads.AdController
import app.melberex.MelbeRexDialogs

class DeepLinkHandler(private val activity: Activity) {

    /**
     * Cached link; getDeepLinkUri returns it only when the activity has no intent, and
     * isLinkPending overwrites it.
     */
    private var deepLinkUri: String? = null
    private var handled = false
    private var offerTitle: String? = null
    /**
     * True from a valid "/offer" link until its dialog is shown. This state, with the ids and
     * title below, carries the offer from parseOfferLink to showOfferDialog.
     */
    private var offerPending = false
    private var discountedProductId: String? = null
    private var baseProductId: String? = null

    init {
        SubscriptionManager.instance.refreshPurchases(activity)
    }

    /**
     * Prefers the intent's data URI, then the "deep_link_uri" extra. An intent with neither yields
     * null, not the cached value.
     */
    fun getDeepLinkUri(): String? {
        val intent = activity.intent
        return if (intent?.dataString != null) {
            intent.dataString
        } else if (intent != null) {
            // Fall back to the link passed as an extra
            intent.getStringExtra("deep_link_uri")
        } else {
            deepLinkUri
        }
    }

    fun getHandled(): Boolean {
        return handled
    }

    fun handleDeepLink(activity: Activity) {
        if (!isLinkPending()) return

        // Non-free users get the dialog, and the link is marked handled without its path being
        // examined.
        if (User.getUserType().value != User.Type.FREE) {
            showDialog(activity)
            setHandled(true)
            return
        }

        val uri = Uri.parse(deepLinkUri)
        // Paths other than "/products" and "/offer" do nothing but are still marked handled below.
        when {
            uri.path == "/products" -> {
                launchProductScreen(activity, uri.getQueryParameters("show"))
            }

            uri.path == "/offer" -> {
                parseOfferLink(uri)
            }
        }

        setHandled(true)
    }


    /**
     * Has a side effect: stores the current link in deepLinkUri, which handleDeepLink then parses.
     * An empty link counts as not pending.
     */
    fun isLinkPending(): Boolean {
        deepLinkUri = getDeepLinkUri()
        return !(deepLinkUri.isNullOrEmpty() || getHandled())

    }

    /**
     * Acts only while an offer is pending. If either product is missing from the list,
     * offerPending stays true, so a later call with a fuller list can still show it. With
     * duplicate ids, the last match wins.
     */
    fun showOfferDialog(productList: MutableList<DeepLinkItem?>) {
        try {
            if (offerPending) {
                var discountedProduct: DeepLinkItem? = null
                var baseProduct: DeepLinkItem? = null

                for (product in productList) {
                    if (discountedProductId != null && product != null && product.productId == discountedProductId) {
                        discountedProduct = product

                    }
                    if (baseProductId != null && product != null && product.productId == baseProductId) {
                        baseProduct = product
                    }
                }
                if (discountedProduct != null && baseProduct != null) {
                    val productID = discountedProduct.productId
                    // An absent or empty title falls back to R.string.discount.
                    val title = offerTitle?.takeIf { it.isNotEmpty() } ?: activity.getString(R.string.discount)
                    val baseCost = AppHelper.instance.toMegabytesFloat(baseProduct.priceMicros)
                    val discountedCost = AppHelper.instance.toMegabytesFloat(discountedProduct.priceMicros)
                    val currency = discountedProduct.currency
                    val productPayload = discountedProduct.payload


                    val payload = Payload(
                        productID,
                        title,
                        baseCost,
                        discountedCost,
                        currency,
                        0L,
                        productPayload
                    )

                    // Cleared before showing, so each parsed offer produces at most one dialog.
                    // Any exception in this method is swallowed and no dialog appears.
                    offerPending = false
                    MelbeRexDialogs.INSTANCE.show(activity as FragmentActivity, payload)
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Both ids are required to mark the offer pending. For example,
     * "/offer?base_product_id=a&discounted_product_id=b" stores ids "a" and "b". The title is
     * stored even when an id is missing.
     */
    private fun parseOfferLink(uri: Uri) {
        val baseId = uri.getQueryParameter("base_product_id")
        val discountedId = uri.getQueryParameter("discounted_product_id")

        // Extract title from parameters
        offerTitle = uri.getQueryParameter("title")

        if (baseId != null && discountedId != null) {
            offerPending = true
            discountedProductId = discountedId

            baseProductId = baseId

            // Refresh purchases
            SubscriptionManager.instance.refreshPurchases(activity)
        }
    }

    /**
     * Each "show" query value becomes one id. For example, "?show=x&show=y" passes ["x","y"] under
     * KEY_PRODUCT_IDS, while no values pass null extras. The current activity is finished in both
     * cases.
     */
    private fun launchProductScreen(activity: Activity, productIds: List<String>) {
        if (productIds.isNullOrEmpty()) {
            Navigator.instance.openPurchaseScreen(activity, null)
        } else {
            val extra = Bundle().apply {
                putStringArrayList("KEY_PRODUCT_IDS", ArrayList(productIds))
            }
            Navigator.instance.openPurchaseScreen(activity, extra)
        }
        activity.finish()
    }


    fun setHandled(handled: Boolean) {
        this.handled = handled
    }

    /**
     * Closes the activity once the AdController flow reports completion.
     */
    class FinishCallback(private val activity: Activity) : AdCloseListener {
        override fun onComplete() {
            activity.finish()
        }
    }

    private fun showDialog(activity: Activity) {
        AdController.show((activity as FragmentActivity).supportFragmentManager, FinishCallback(activity))
    }


}
