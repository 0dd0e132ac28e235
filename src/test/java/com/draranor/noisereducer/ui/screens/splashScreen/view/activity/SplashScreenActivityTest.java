/*
 * Robolectric tests of how the splash activity handles a view intent that carries a product link.
 * On a cold start, where the splash is the task root, it must raise the session count and start
 * nothing at once. After about a second it opens the dashboard with the link in the deep_link_uri
 * extra. The dashboard then passes the link on to the deep-link screen at its first setup only,
 * and not again on resume. When the splash is not the task root, it goes straight to the deep-link
 * screen with the link as intent data. In both cases the splash must finish.
 */
package com.draranor.noisereducer.ui.screens.splashScreen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity.DashboardScreenActivity;
import com.draranor.noisereducer.ui.screens.deepLinkScreen.DeepLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private static final String LINK = "https://product-site.example/products?show=a";

    /** Runs the main looper until the splash has started something, for at most 5 s. */
    private static Intent waitForNextActivity(ShadowActivity splash) throws InterruptedException {
        // Fifty rounds of 100 ms looper time cap the wait at 5 s of simulated time. The 20 ms real
        // sleep gives other threads a chance to post work before the next round.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = splash.peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void launchCountsTheSessionAndOpensTheDashboardAfterOneSecond() throws InterruptedException {
        int sessions = PrefsManager.instance.getSessionCount();
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        ShadowActivity splash = shadowOf(controller.get());
        assertEquals(sessions + 1, PrefsManager.instance.getSessionCount());
        // Nothing may start during setup, because the dashboard launch is delayed; a start here
        // would mean the delay was skipped.
        assertNull(splash.peekNextStartedActivity());

        Intent next = waitForNextActivity(splash);

        assertEquals(DashboardScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LINK, next.getStringExtra("deep_link_uri"));
        assertTrue(controller.get().isFinishing());

        // Home hands the link of a cold start on to the deep-link screen, once.
        ActivityController<DashboardScreenActivity> dashboard =
                Robolectric.buildActivity(DashboardScreenActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(LINK), linksOpened(shadowOf(dashboard.get())));
        dashboard.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After pause and resume the queue holds no new deep-link start, which shows the link is
        // handed on only once.
        assertEquals(List.of(), linksOpened(shadowOf(dashboard.get())));
    }

    private static List<String> linksOpened(ShadowActivity activity) {
        List<String> links = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and a later call sees only starts made after it.
        for (Intent i = activity.getNextStartedActivity(); i != null; i = activity.getNextStartedActivity()) {
            if (i.getComponent() != null && DeepLinkActivity.class.getName().equals(i.getComponent().getClassName())) {
                links.add(i.getDataString());
            }
        }
        return links;
    }

    @Test
    public void linkWhileTheAppRunsGoesToTheDeepLinkScreen() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class, launch);
        // This must be set before setup so that onCreate already sees a task the splash is not the
        // root of.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LINK, next.getDataString());
        assertTrue(controller.get().isFinishing());
    }
}
