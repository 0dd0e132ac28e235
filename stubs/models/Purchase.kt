// Stand-in for the Google Play Billing wrapper's purchase type (Play Billing is not served here).
package models

data class Purchase(
    val productId: String,
    val purchaseToken: String,
    val orderId: String
)
