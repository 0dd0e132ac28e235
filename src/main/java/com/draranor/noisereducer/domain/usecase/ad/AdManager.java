/*
 * Holds one shared ad manager, which owns an ad helper, one ad provider and a set of registered
 * listeners. loadAd checks the ad settings, creates the helper and provider if needed, makes this
 * manager the provider's listener, and starts a load for the configured unit id. showRewardedAd
 * shows the provider's ad once it has loaded; otherwise it reports a failure to the callback it
 * was given. Every event the provider sends back is passed on to each registered listener, so
 * screens hear about ads through addListener and removeListener rather than through the provider.
 */
package com.draranor.noisereducer.domain.usecase.ad;

import android.app.Activity;
import android.content.Context;

import com.draranor.adhelper.AdHelper;
import com.draranor.adhelper.util.AdType;

import java.util.HashSet;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import adprovider.AdProvider;

import adsettings.AdSettings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import adevents.AdListener;
import adevents.CoroutineContextProvider;

public final class AdManager implements AdListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Stays null until Companion.getInstance is first called, so the static getInstance can return
     * null before then.
     */
    private static AdManager instance;
    private AdHelper adHelper;
    private AdProvider rewardedAd;
    /**
     * Both scopes share the same base context and are handed to the provider factory, one for I/O
     * work and one for main-thread work.
     */
    private final CoroutineScope ioScope = CoroutineScopeKt.CoroutineScope(CoroutineContextProvider.INSTANCE.getContext().plus(Dispatchers.getIO()));
    private final CoroutineScope mainScope = CoroutineScopeKt.CoroutineScope(CoroutineContextProvider.INSTANCE.getContext().plus(Dispatchers.getMain()));
    /**
     * Because this is a set, adding the same listener twice keeps one entry, and the order in
     * which listeners are notified is not defined.
     */
    private final HashSet<AdListener> listeners = new HashSet<>();

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Creates the manager on the first call; later calls return that same object unless
         * setInstance has replaced it.
         */
        public final AdManager getInstance() {
            if (AdManager.getInstance() == null) {
                AdManager.setInstance(new AdManager(null));
            }
            AdManager adManager = AdManager.getInstance();
            Intrinsics.checkNotNull(adManager);
            return adManager;
        }
    }

    public static final AdManager getInstance() {
        return instance;
    }

    public static final void setInstance(AdManager adManager) {
        instance = adManager;
    }

    private AdManager() {
    }

    public /* synthetic */ AdManager(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final boolean isAdReady() {
        AdProvider rewardedAd = this.rewardedAd;
        // Before any provider exists, for example when loadAd has not run or the settings blocked
        // it, this reports not ready.
        return rewardedAd == null ? false : rewardedAd.isLoaded();
    }

    public final void loadAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AdSettings settings = AdSettings.INSTANCE;
        // If ads are disabled or cannot be shown, nothing is created or loaded, so isAdReady stays
        // false and showRewardedAd takes its failure path.
        if (!settings.isAdEnabled() || !settings.canShowAds(context)) {
            return;
        }
        // The helper and provider are built once and reused on later loads; if either one is
        // missing, both are rebuilt.
        if (this.adHelper == null || this.rewardedAd == null) {
            this.adHelper = new AdHelper(context, true);
            AdHelper adHelper = this.adHelper;
            Intrinsics.checkNotNull(adHelper);
            this.rewardedAd = adHelper.getInterstitialProvider(this.ioScope, this.mainScope, context);
        }
        AdProvider rewardedAd = this.rewardedAd;
        Intrinsics.checkNotNull(rewardedAd);
        // The listener is set before load so that the load result comes back here and is then
        // passed on to the registered listeners.
        rewardedAd.setListener(this);
        rewardedAd.load(context, settings.getAdUnitId(context));
    }

    public final void addListener(AdListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listeners.add(listener);
    }

    public final void showRewardedAd(Activity activity, AdListener callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // On success the callback is not called, and later events reach only the registered
        // listeners. On failure only the callback hears about it, with REWARDED_AD, and the
        // registered listeners are not told.
        if (isAdReady()) {
            AdProvider rewardedAd = this.rewardedAd;
            Intrinsics.checkNotNull(rewardedAd);
            rewardedAd.show(activity);
            return;
        }
        callback.onAdFailedToShow(activity, AdType.REWARDED_AD);
    }

    @Override
    public void onAdClosed(AdType adType) {
        Intrinsics.checkNotNullParameter(adType, "type");
        // Every forwarding loop walks the HashSet directly, so a listener must not add or remove
        // listeners from inside a callback, or the iteration throws
        // ConcurrentModificationException.
        for (AdListener interstitialListener : this.listeners) {
            interstitialListener.onAdClosed(adType);
        }
    }

    public final void removeListener(AdListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listeners.remove(listener);
    }

    @Override
    public void onAdFailedToShow(Context context, AdType adType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adType, "message");
        for (AdListener interstitialListener : this.listeners) {
            interstitialListener.onAdFailedToShow(context, adType);
        }
    }

    @Override
    public void onAdLoaded(Context context, AdType adType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adType, "type");
        for (AdListener interstitialListener : this.listeners) {
            interstitialListener.onAdLoaded(context, adType);
        }
    }

    @Override
    public void onAdFailedToLoad(Context context, AdType adType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adType, "message");
        for (AdListener interstitialListener : this.listeners) {
            interstitialListener.onAdFailedToLoad(context, adType);
        }
    }

    @Override
    public void onRewardEarned() {
        // Carries no arguments; each listener decides for itself how to grant the reward.
        for (AdListener interstitialListener : this.listeners) {
            interstitialListener.onRewardEarned();
        }
    }

    @Override
    public void onAdShown(Context context, AdType adType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adType, "type");
        for (AdListener interstitialListener : this.listeners) {
            interstitialListener.onAdShown(context, adType);
        }
    }
}
