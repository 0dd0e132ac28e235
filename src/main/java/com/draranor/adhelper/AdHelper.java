/*
 * Owns one AdService for its whole lifetime: the constructor builds the service and initialises it
 * with the test flag, so a constructed helper always has an initialised service. Banner and
 * interstitial providers are created on demand from the caller's coroutine scopes and context and
 * are then kept in fields.
 */
package com.draranor.adhelper;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import ads.AdService;
import ads.BannerProvider;
import ads.InterstitialProvider;

import banner.BannerProviderImpl;

import interstitial.InterstitialProviderImpl;

/**
 * Keeps at most one banner and one interstitial provider per manager; each is built on first
 * request and reused afterwards.
 */
public final class AdHelper {
    /**
     * Shared static holder with no members of its own.
     */
    public static final Companion companion = new Companion(null);
    private BannerProviderImpl bannerProvider;
    private InterstitialProviderImpl interstitialProvider;
    /**
     * Holds the AdService made by AdServiceFactory.instance; the value is built on its first read
     * and cached after that.
     */
    private final Lazy adServiceLazy;

    public AdHelper(Context context, boolean testMode) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Reading the lazy holder on the next line builds the service at once, so initialize runs
        // during construction with the given test flag.
        this.adServiceLazy = LazyKt.lazy(AdServiceFactory.instance);
        this.getAdService().initialize(context, testMode);
    }

    private final AdService getAdService() {
        // Cast to AdService, because the lazy holder is untyped here.
        return (AdService) adServiceLazy.getValue();
    }

    public final BannerProvider getBannerProvider(CoroutineScope ioScope, CoroutineScope mainScope, Context context) {
        // A null scope or context throws here, before any provider is built.
        Intrinsics.checkNotNullParameter(ioScope, "ioScope");
        Intrinsics.checkNotNullParameter(mainScope, "mainScope");
        Intrinsics.checkNotNullParameter(context, "context");
        // Later calls ignore their arguments and return the provider built from the first call's
        // scopes and context.
        if(this.bannerProvider == null) {
            this.bannerProvider = new BannerProviderImpl(ioScope, mainScope, context);
        }

        BannerProviderImpl provider = this.bannerProvider;
        // This check cannot fail after the branch above, which assigns the field whenever it was
        // null.
        Intrinsics.checkNotNull(provider);
        return provider;
    }

    public final InterstitialProvider getInterstitialProvider(CoroutineScope ioScope, CoroutineScope mainScope, Context context) {
        Intrinsics.checkNotNullParameter(ioScope, "ioScope");
        Intrinsics.checkNotNullParameter(mainScope, "mainScope");
        Intrinsics.checkNotNullParameter(context, "context");
        // As with banners, only the first call's scopes and context are used.
        if(this.interstitialProvider == null) {
            this.interstitialProvider = new InterstitialProviderImpl(ioScope, mainScope, context);
        }

        // Read back into a local, so the non-null check and the return use the same value.
        InterstitialProviderImpl provider = this.interstitialProvider;
        Intrinsics.checkNotNull(provider);
        return provider;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
