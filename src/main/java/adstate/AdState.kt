/*
 * A process-wide flag that starts false each time the process starts.
 */
package adstate

/**
 * Whether the ad SDK reported every adapter ready; written once the SDK has initialized.
 */
object AdState {
    var isAdsReady: Boolean = false
}
