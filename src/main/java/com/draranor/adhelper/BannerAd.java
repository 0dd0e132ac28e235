/*
 * Lifecycle callbacks a banner ad receives from its host, and its sizes.
 */
package com.draranor.adhelper;

public abstract interface BannerAd {
    void onDestroy();
    void onPause();
    void onResume();

    enum AdSize {
        SMART,
        LARGE,
        MEDIUM,
        ADAPTIVE
    }
}
