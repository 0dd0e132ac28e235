// Stand-in for Google Mobile Ads (the ad SDK is not served here). It never loads or shows an ad.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
