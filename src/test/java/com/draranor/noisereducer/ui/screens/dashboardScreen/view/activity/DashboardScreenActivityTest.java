/*
 * Drives the dashboard activity under Robolectric on a 411 × 891 dp screen. Each test starts it
 * through start with the process-status extra and then advances main-looper time by hand, because
 * clicks, the drawer animation and back-press timing all depend on that paused clock. Fragments
 * are found by type among those the support fragment manager holds, and started activities are
 * read from the activity's shadow. The After method clears test purchases and resets the user to
 * FREE, because both are shared across tests.
 */
package com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.draranor.audio_video_noise_reducer.R;
import com.draranor.noisereducer.data.model.User;
import com.draranor.noisereducer.ui.screens.purchaseScreen.view.PurchaseScreenActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.output.OutputScreenFragment;
import billing.BillingManager;
import dialog.BackgroundProcessingDialog;
import models.Purchase;
import ui.homescreen.HomeScreenFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DashboardScreenActivityTest {

    private static DashboardScreenActivity start(boolean processStatus) {
        // The extra must reach the home page's arguments, which the first test checks by key.
        Intent intent = new Intent().putExtra("PROCESS_STATUS_KEY", processStatus);
        DashboardScreenActivity activity =
                Robolectric.buildActivity(DashboardScreenActivity.class, intent).setup().get();
        // The pages ignore taps within 500 ms of the last one, counted from boot.
        idle(1000);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws frames while the clock runs, so that the drawer's slide animation can finish. */
    private static void settle(DashboardScreenActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // The canvas matches the decor's size, which is known only after setup has laid the window
        // out.
        Canvas canvas = new Canvas(
                Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames drawn 50 ms apart give 1.5 s of clock for the drawer to finish opening or
        // closing.
        for (int i = 0; i < 30; i++) {
            idle(50);
            decor.draw(canvas);
        }
    }

    /**
     * Returns the first attached fragment of the given type, or null if there is none, which makes
     * the assertNotNull checks fail.
     */
    private static Fragment shown(DashboardScreenActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private static void select(DashboardScreenActivity activity, int itemId) {
        NavigationView navView = activity.findViewById(R.id.nvNavView);
        // Fires the item's action as if it were tapped, then idles 600 ms, past the 500 ms guard,
        // so consecutive selections are not dropped.
        navView.getMenu().performIdentifierAction(itemId, 0);
        idle(600);
    }

    @After
    public void noPurchases() {
        BillingManager.Companion.clearPurchasesForTest();
        User.getUserType().setValue(User.Type.FREE);
    }

    @Test
    public void pagerShowsHomeWithTheProcessStatusThenOutputFiles() {
        DashboardScreenActivity activity = start(false);
        TabLayout tabs = activity.findViewById(R.id.tlDashboardViewPager);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.home), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.output_files), tabs.getTabAt(1).getText().toString());

        HomeScreenFragment home = (HomeScreenFragment) shown(activity, HomeScreenFragment.class);
        assertTrue(home.requireArguments().containsKey("PROCESS_STATUS_KEY"));

        // Selecting the second tab must create the output page; 100 ms gives the pager time to
        // attach it.
        tabs.getTabAt(1).select();
        idle(100);
        assertNotNull(shown(activity, OutputScreenFragment.class));
    }

    @Test
    public void homeIconsOpenTheDrawerForTheUserTypeAndThePurchaseScreen() {
        DashboardScreenActivity activity = start(false);
        DrawerLayout drawer = activity.getBinding().drawerLayout;

        activity.findViewById(R.id.ivKebabMenuIcon).performClick();
        settle(activity);
        // For a FREE user the drawer shows the free-details block and hides the lifetime one.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clDetailsFreeUser).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clDetailsLifeTime).getVisibility());

        // A second tap on the same icon closes the drawer again.
        activity.findViewById(R.id.ivKebabMenuIcon).performClick();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        activity.findViewById(R.id.ivPremium).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseScreenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loadingHidesTheTabsAndBackIsIgnored() {
        DashboardScreenActivity activity = start(false);
        // Passing true stands for loading: the tabs go GONE, and two back presses in a row still
        // leave the activity open.
        activity.updateTabVisibility(true);
        assertEquals(View.GONE, activity.findViewById(R.id.tlDashboardViewPager).getVisibility());
        activity.onBackPressed();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.updateTabVisibility(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tlDashboardViewPager).getVisibility());
    }

    @Test
    public void backFromOutputFilesGoesHomeAndTwiceWithinTwoSecondsExits() {
        DashboardScreenActivity activity = start(false);
        ViewPager2 pager = activity.findViewById(R.id.vpDashboardViewPager);
        // Jumps to the output page without animation, so the first back press starts from there.
        pager.setCurrentItem(1, false);
        idle(100);

        activity.onBackPressed();
        // The first back press only returns to the home page. The second arms the exit, but its
        // window has lapsed after 2100 ms, so the third merely re-arms it. The fourth, 1000 ms
        // later, finishes the activity.
        assertEquals(0, pager.getCurrentItem());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(1000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerItemsOpenBackgroundHelpAndTheirPages() {
        DashboardScreenActivity activity = start(false);

        // The background-processing item shows a dialog fragment rather than starting an activity.
        select(activity, R.id.itemBackgroundProcessing);
        assertNotNull(shown(activity, BackgroundProcessingDialog.class));

        select(activity, R.id.itemWebVersion);
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The web item starts a view intent for the product site. The more-apps item also starts a
        // view intent, but its target is not checked.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://product-site.example/", web.getDataString());

        select(activity, R.id.itemMoreApps);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void fifteenTapsOnTheVersionRecheckBilling() {
        DashboardScreenActivity activity = start(false);
        BillingManager.Companion.addPurchaseForTest(new Purchase("weekly_premium_subscription", "t1", "o1"));
        View version = activity.findViewById(R.id.versionNameAndCode);
        assertEquals("Version 3.0.0 (43)", ((TextView) version).getText().toString());
        // Fourteen taps leave billing untouched, so the purchase added above is not yet seen and
        // the user stays FREE. The fifteenth tap triggers the recheck that finds it.
        for (int i = 0; i < 14; i++) {
            version.performClick();
        }
        idle(100);
        assertEquals(User.Type.FREE, User.getUserType().getValue());
        version.performClick();
        idle(100);
        assertEquals(User.Type.SUBSCRIBED, User.getUserType().getValue());
    }
}
