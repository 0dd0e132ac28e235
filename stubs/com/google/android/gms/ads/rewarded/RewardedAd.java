// Stand-in for Google Mobile Ads (the ad SDK is not served here). It never loads or shows an ad.
// load always reports that no ad is available (no fill), so no RewardedAd object ever exists.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    /** The SDK's code for "no ad to show". */
    private static final int ERROR_CODE_NO_FILL = 3;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedAdLoadCallback loadCallback) {
        // Reported before load returns; the SDK reports load results asynchronously.
        loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL,
                "No ad network in this build"));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
