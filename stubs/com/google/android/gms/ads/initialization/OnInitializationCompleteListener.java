// Stand-in for Google Mobile Ads (the ad SDK is not served here). It never loads or shows an ad.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
