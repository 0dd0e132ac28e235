/*
 * Names the full-screen slot, which takes every method from AdProvider and adds none.
 */
package ads;

import adprovider.AdProvider;

public interface InterstitialProvider extends AdProvider {
}
