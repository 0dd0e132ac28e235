package com.draranor.noisereducer.domain.usecase.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.draranor.adhelper.util.AdType;
import com.draranor.noisereducer.CustomApplication;
import com.draranor.noisereducer.data.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adevents.AdListener;
import adstate.AdState;
import kotlin.Unit;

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
    private FragmentActivity activity;
    private Fragment fragment;
    private int rewards;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "screen").commitNow();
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
    public void adThatCannotLoadGivesNoReward() {
        RewardedAdManager manager = new RewardedAdManager();
        manager.initialize(activity, fragment, fragment);

        manager.load(activity);
        manager.show(() -> { rewards++; return Unit.INSTANCE; });

        assertEquals(List.of("failedToLoad"), events);
        assertFalse(AdManager.Companion.getInstance().isAdReady());
        // A reward reported after the failed show no longer reaches the screen.
        AdManager.Companion.getInstance().onRewardEarned();
        assertEquals(0, rewards);
        manager.release(fragment);
    }

    @Test
    public void noAdLoadsForPayingUserOrBeforeSdkIsReady() {
        User.getUserType().setValue(User.Type.SUBSCRIBED);
        AdManager.Companion.getInstance().loadAd(activity);
        User.getUserType().setValue(User.Type.FREE);
        AdState.INSTANCE.setAdsReady(false);
        AdManager.Companion.getInstance().loadAd(activity);

        assertEquals(List.of(), events);
    }
}
