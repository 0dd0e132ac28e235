/*
 * Marker type for a banner slot; it declares no methods of its own.
 */
package ads;

public interface BannerProvider {
}
