// Stand-in for the Google Play Billing wrapper (Play Billing and the store are not served here).
// It answers unpaid: no purchase exists and launchPurchase buys nothing. Only a test's own call to
// addPurchaseForTest puts a purchase in. Product details list the configured ids without prices,
// since no store can be asked for them. The licence key is kept as given and never checked here.
package billing

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import models.Purchase

class BillingManager private constructor(private var config: BillingConfig) {

    private val productList = MutableLiveData<List<DeepLinkItem>>()

    /** Products of the configured ids, refreshed by every purchase query. */
    val products: LiveData<List<DeepLinkItem>>
        get() = productList

    /** Named as in the wrapper; the answer is the list of owned purchases. */
    fun queryProductDetails(): BillingQuery<List<Purchase>> {
        val ids = config.subscriptionIds + config.lifetimeIds
        productList.value = ids.map { DeepLinkItem(it, it, 0L, "", it) }
        return BillingQuery(purchases.toList())
    }

    fun restorePurchases(): BillingQuery<List<Purchase>> = queryProductDetails()

    fun acknowledgePurchase(purchaseToken: String, orderId: String) {
        Log.d(TAG, "acknowledge $orderId: no store to tell")
    }

    fun launchPurchase(activity: Activity, payload: String) {
        Log.d(TAG, "purchase of $payload not possible: no store")
    }

    companion object {
        private const val TAG = "BillingManager"
        private var instance: BillingManager? = null
        private val purchases = mutableListOf<Purchase>()

        fun initialize(context: Context, config: BillingConfig) {
            instance?.config = config
            if (instance == null) {
                instance = BillingManager(config)
            }
        }

        fun getInstance(): BillingManager =
            instance ?: throw IllegalStateException("BillingManager is not initialized")

        /** For tests only: the store then reports this purchase as owned. */
        fun addPurchaseForTest(purchase: Purchase) {
            purchases.add(purchase)
        }

        fun clearPurchasesForTest() {
            purchases.clear()
        }
    }
}
