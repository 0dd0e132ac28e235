package com.draranor.noisereducer.domain.usecase.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.draranor.adhelper.util.AdType;
import com.draranor.noisereducer.CustomApplication;
import com.draranor.noisereducer.data.model.User;
import com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity.DashboardScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import adevents.AdListener;
import adstate.AdState;
import app.util.SubscriptionManager;
import billing.BillingManager;
import ui.homescreen.HomeScreenFragment;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    private final List<String> events = new ArrayList<>();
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
        AdState.INSTANCE.setAdsReady(false);

        ((CustomApplication) ApplicationProvider.getApplicationContext()).onCreate();

        assertTrue(AdState.INSTANCE.isAdsReady());
        assertEquals(List.of("failedToLoad"), events);
        assertFalse(AdManager.Companion.getInstance().isAdReady());
    }

    @Test
    public void homeRewardOfferWithoutAnAdAddsNoMinutes() {
        DashboardScreenActivity dashboard = Robolectric.buildActivity(DashboardScreenActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        HomeScreenFragment home = null;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeScreenFragment) home = (HomeScreenFragment) f;
        }
        long balance = SubscriptionManager.instance.getBalance();

        // The reward offer's positive button: show the rewarded ad, then load the next one.
        new HomeScreenFragment.RewardListener(home).onPositiveClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A reward reported after the failed show reaches no screen.
        AdManager.Companion.getInstance().onRewardEarned();

        assertEquals(balance, SubscriptionManager.instance.getBalance());
        assertNull(home.getChildFragmentManager().findFragmentByTag("InformationDialogFragment"));
    }

    @Test
    public void noAdLoadsForPayingUserOrBeforeSdkIsReady() {
        Context context = ApplicationProvider.getApplicationContext();
        User.getUserType().setValue(User.Type.SUBSCRIBED);
        AdManager.Companion.getInstance().loadAd(context);
        User.getUserType().setValue(User.Type.FREE);
        AdState.INSTANCE.setAdsReady(false);
        AdManager.Companion.getInstance().loadAd(context);

        assertEquals(List.of(), events);
    }
}
