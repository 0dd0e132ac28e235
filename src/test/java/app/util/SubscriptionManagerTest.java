/*
 * Checks how the subscription singleton turns stored purchases into user state, and how it keeps a
 * minute balance counted in milliseconds, all under Robolectric against the application context.
 * Each test starts with prefs bound to that context and an emptied test purchase list. The list is
 * emptied again afterwards because BillingManager, User and SubscriptionManager hold process-wide
 * state, and a purchase would otherwise carry into the next test. Tests call init or the
 * application's onCreate before asserting, so the manager has read the store and the stored
 * balance first.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.draranor.noisereducer.CustomApplication;
import com.draranor.noisereducer.data.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import billing.BillingManager;
import models.Purchase;
import processing.ProcessingViewModel;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {
    /**
     * The free allowance in milliseconds is minutes times 60,000, so 5 free minutes would give
     * 300,000. Every expected balance below is measured from it.
     */
    private static final long FREE_MS = StoragePaths.instance.getFreeMinutes() * 60_000L;
    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // Prefs must be bound to a context before the manager reads or writes the stored balance.
        PrefsManager.instance.init(context);
        BillingManager.Companion.clearPurchasesForTest();
    }

    @After
    public void tearDown() {
        BillingManager.Companion.clearPurchasesForTest();
    }

    private static User.Type userType() {
        return User.getUserType().getValue();
    }

    @Test
    public void appStartWithoutPurchaseLeavesUserFreeWithFreeMinutes() {
        // A user left SUBSCRIBED (an expired plan) falls back to FREE when the store has nothing.
        User.getUserType().setValue(User.Type.SUBSCRIBED);
        User.getIsSubscribed().setValue(true);

        ((CustomApplication) context).onCreate();

        assertEquals(User.Type.FREE, userType());
        assertFalse(User.getIsSubscribed().getValue());
        // Loading must be finished by the end of onCreate, so the balance read next is the settled
        // one.
        assertFalse(SubscriptionManager.instance.isBalanceLoading());
        assertEquals(FREE_MS, SubscriptionManager.instance.getBalance());
    }

    @Test
    public void purchasesSetUserStateByProductKind() {
        User.getUserType().setValue(User.Type.FREE);
        BillingManager.Companion.addPurchaseForTest(new Purchase("weekly_premium_subscription", "t1", "o1"));
        SubscriptionManager.instance.init(context);
        assertEquals(User.Type.SUBSCRIBED, userType());
        // Only a lifetime product marks the user as lifetime-subscribed.
        assertFalse(User.getIsSubscribed().getValue());

        BillingManager.Companion.addPurchaseForTest(new Purchase("lifetime_premium_membership", "t2", "o2"));
        // Only the purchase list is re-read after the second product is added; init is not run
        // again.
        SubscriptionManager.instance.refreshPurchases(context);
        assertEquals(User.Type.SUBSCRIBED, userType());
        assertTrue(User.getIsSubscribed().getValue());
    }

    @Test
    public void developerResetRevokesLifetime() {
        User.getUserType().setValue(User.Type.FREE);
        BillingManager.Companion.addPurchaseForTest(new Purchase("lifetime_original", "t", "o"));
        SubscriptionManager.instance.init(context);
        assertEquals(User.Type.SUBSCRIBED, userType());

        // Passing true drops the lifetime status, and the user returns to FREE even though the
        // lifetime purchase is still in the test list.
        SubscriptionManager.instance.connectBilling(context, true);

        assertEquals(User.Type.FREE, userType());
        assertFalse(User.getIsSubscribed().getValue());
    }

    @Test
    public void balanceGrowsWithRewardsIsSpentAndKept() {
        SubscriptionManager.instance.init(context);
        SubscriptionManager manager = SubscriptionManager.instance;
        // 300,000 ms earned and 120,000 ms spent gives FREE_MS + 300,000 − 120,000 = FREE_MS +
        // 180,000, with one usage recorded.
        manager.refreshCredits(context, 300_000L);
        manager.useCredits(120_000L);
        assertEquals(FREE_MS + 180_000L, manager.getBalance());
        assertEquals(1L, manager.getBalanceUsage().getCount());

        // The stored balance survives a restart.
        SubscriptionManager.instance.init(context);
        // This reads through the reference taken before the second init, so the test relies on
        // init reloading that same instance.
        assertEquals(FREE_MS + 180_000L, manager.getBalance());
        // The used amount is persisted as well: 120,000 ms from the single spend.
        assertEquals(120_000L, manager.getBalanceUsage().getUsedUnit());
    }

    @Test
    public void balanceNeverGoesBelowZero() {
        SubscriptionManager.instance.init(context);
        SubscriptionManager manager = SubscriptionManager.instance;
        // Spending one minute more than the free allowance clamps the balance at zero rather than
        // leaving −60,000.
        manager.useCredits(FREE_MS + 60_000L);
        assertEquals(0L, manager.getBalance());
    }

    @Test
    public void onlyAFreeUsersFinishedSaveSpendsTheSavedLength() {
        SubscriptionManager.instance.init(context);
        Uri input = Uri.parse("content://media/external/audio/media/7");
        // The shadow retriever reports 90,000 ms for this uri, and that is the length a finished
        // free save charges.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, input),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
        // The save is charged against the input recorded in prefs, which here is the uri given
        // 90,000 ms above.
        PrefsManager.instance.setInputFileUri(input.toString());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ProcessingViewModel viewModel = new ProcessingViewModel((Application) context);

        // A subscribed user's save leaves the balance at FREE_MS.
        User.getUserType().setValue(User.Type.SUBSCRIBED);
        viewModel.setProcessRunning(true);
        viewModel.onSaveCompleted(activity);
        assertEquals(FREE_MS, SubscriptionManager.instance.getBalance());

        User.getUserType().setValue(User.Type.FREE);
        // Each charged finish is preceded by marking the process as running. The third finish
        // below is not, and it charges nothing.
        viewModel.setProcessRunning(true);
        viewModel.onSaveCompleted(activity);
        // The balance is FREE_MS minus the 90,000 ms length.
        assertEquals(FREE_MS - 90_000L, SubscriptionManager.instance.getBalance());
        // The service replays a finished run to a screen opened later: that finish spends nothing.
        viewModel.onSaveCompleted(activity);
        assertEquals(FREE_MS - 90_000L, SubscriptionManager.instance.getBalance());
    }
}
