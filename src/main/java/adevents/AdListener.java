/*
 * Every event except onRewardEarned names the AdType, and all but onAdClosed and onRewardEarned
 * also receive a Context.
 */
package adevents;

import android.content.Context;

import com.draranor.adhelper.util.AdType;

/**
 * Receives the load, show, close and reward events of an ad provider.
 */
public interface AdListener {
    void onAdClosed(AdType adType);

    void onAdFailedToShow(Context context, AdType adType);

    void onAdLoaded(Context context, AdType adType);

    void onAdFailedToLoad(Context context, AdType adType);

    void onRewardEarned();

    void onAdShown(Context context, AdType adType);
}
