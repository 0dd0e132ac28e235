// Stand-in for the Google Play Billing wrapper's product details type (Play Billing is not served
// here): one store product as the offer dialog and the purchase screen read it.
package billing

data class DeepLinkItem(
    val productId: String,
    val title: String,
    val priceMicros: Long,
    val currency: String,
    /** What launchPurchase takes to buy this product: its product id. */
    val payload: String
)
