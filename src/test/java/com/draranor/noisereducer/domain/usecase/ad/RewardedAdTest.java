/*
 * Checks when the ad manager loads a rewarded ad by recording every listener callback as a word in
 * events, in the order the callbacks arrive. Each test starts as a FREE user with no purchases and
 * the ad SDK marked ready, with the recorder added to the singleton manager. tearDown removes the
 * recorder and clears readiness so that neither leaks into other tests sharing the process.
 */
package com.draranor.noisereducer.domain.usecase.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.draranor.adhelper.util.AdType;
import com.draranor.noisereducer.CustomApplication;
import com.draranor.noisereducer.data.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adevents.AdListener;
import adstate.AdState;
import billing.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback appends one fixed word, so an assertion can compare the whole sequence with a
     * single list.
     */
    private final AdListener recorder = new AdListener() {
        @Override public void onAdClosed(AdType adType) { events.add("closed"); }
        @Override public void onAdFailedToShow(Context context, AdType adType) { events.add("failedToShow"); }
        @Override public void onAdLoaded(Context context, AdType adType) { events.add("loaded"); }
        @Override public void onAdFailedToLoad(Context context, AdType adType) { events.add("failedToLoad"); }
        @Override public void onRewardEarned() { events.add("reward"); }
        @Override public void onAdShown(Context context, AdType adType) { events.add("shown"); }
    };

    @Before
    public void setUp() {
        BillingManager.Companion.clearPurchasesForTest();
        User.getUserType().setValue(User.Type.FREE);
        AdState.INSTANCE.setAdsReady(true);
        AdManager.Companion.getInstance().addListener(recorder);
    }

    @After
    public void tearDown() {
        AdManager.Companion.getInstance().removeListener(recorder);
        AdState.INSTANCE.setAdsReady(false);
    }

    @Test
    public void appStartInitialisesAdsAndTheNetworkFillsNoAd() {
        // Readiness is cleared first, so the true value read afterwards can only have come from
        // onCreate.
        AdState.INSTANCE.setAdsReady(false);

        ((CustomApplication) ApplicationProvider.getApplicationContext()).onCreate();

        assertTrue(AdState.INSTANCE.isAdsReady());
        // There is exactly one failed load and nothing else: no ad is returned here, so no loaded
        // or shown event follows.
        assertEquals(List.of("failedToLoad"), events);
        assertFalse(AdManager.Companion.getInstance().isAdReady());
    }

    @Test
    public void noAdLoadsForPayingUserOrBeforeSdkIsReady() {
        Context context = ApplicationProvider.getApplicationContext();
        User.getUserType().setValue(User.Type.SUBSCRIBED);
        // A subscribed user is refused first, then a free user whose SDK is not ready. Neither
        // attempt may reach the listener, not even as a failed load.
        AdManager.Companion.getInstance().loadAd(context);
        User.getUserType().setValue(User.Type.FREE);
        AdState.INSTANCE.setAdsReady(false);
        AdManager.Companion.getInstance().loadAd(context);

        assertEquals(List.of(), events);
    }
}
