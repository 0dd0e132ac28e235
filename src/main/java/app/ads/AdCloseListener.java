/*
 * AdController calls onComplete once, when the premium-info dialog that stands in for an ad is
 * dismissed.
 */
package app.ads;

public interface AdCloseListener {
    void onComplete();
}
