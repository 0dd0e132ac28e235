/*
 * Opens the deep-link activity with view intents under Robolectric and checks where each link
 * leads. A product list goes to the purchase screen, an offer to a sale dialog, a paying user to
 * an information dialog, and a second link to a new instance. open builds the activity through
 * setup and idles the main looper, so anything it posted has run before the assertions; dialog
 * finds a shown fragment by type. Purchases and the user type are reset after each test because
 * they are shared process-wide.
 */
package com.draranor.noisereducer.ui.screens.deepLinkScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.draranor.audio_video_noise_reducer.R;
import com.draranor.noisereducer.data.model.User;
import com.draranor.noisereducer.ui.screens.purchaseScreen.view.PurchaseScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import app.melberex.MelbeRexDialog;
import billing.BillingManager;
import models.Purchase;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    private static final String SITE = "https://product-site.example";

    private static DeepLinkActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment dialog(DeepLinkActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    @After
    public void freeUser() {
        BillingManager.Companion.clearPurchasesForTest();
        User.getUserType().setValue(User.Type.FREE);
    }

    @Test
    public void productsLinkOpensThePurchaseScreenWithTheLinkedIds() {
        // Repeated show parameters are forwarded in link order as a string-list extra, and the
        // activity finishes once it has handed off.
        DeepLinkActivity activity = open(SITE + "/products?show=weekly_premium_subscription&show=lifetime_premium_membership");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("weekly_premium_subscription", "lifetime_premium_membership"),
                next.getStringArrayListExtra("KEY_PRODUCT_IDS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offerLinkShowsTheSaleOfferOnceTheStoreListsBothProducts() {
        // The offer names a base product and a discounted one. The dialog appears, and the screen
        // stays open while it shows.
        DeepLinkActivity activity = open(SITE
                + "/offer?base_product_id=monthly_premium_subscription_with_trial"
                + "&discounted_product_id=weekly_premium_subscription&title=Summer");

        MelbeRexDialog offer = (MelbeRexDialog) dialog(activity, MelbeRexDialog.class);
        assertNotNull(offer);
        assertFalse(activity.isFinishing());

        // With no purchase added to the test list, the user is still FREE after the tap, and the
        // screen closes.
        offer.requireView().findViewById(R.id.tvBuyBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(User.Type.FREE, User.getUserType().getValue());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumUserGetsTheAlreadyPremiumDialogAndTheScreenCloses() {
        // The purchase is in the list before the activity starts, so the check made on open
        // already sees a subscriber.
        BillingManager.Companion.addPurchaseForTest(new Purchase("weekly_premium_subscription", "t1", "o1"));
        DeepLinkActivity activity = open(SITE + "/products?show=weekly_premium_subscription");

        assertEquals(User.Type.SUBSCRIBED, User.getUserType().getValue());
        // No purchase screen is started for a subscriber. The information dialog is matched only
        // as some DialogFragment, and its okay button closes the screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        DialogFragment info = (DialogFragment) dialog(activity, DialogFragment.class);
        assertNotNull(info);
        info.requireView().findViewById(R.id.tvOkay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewLinkWhileTheScreenShowsIsHandedToAFreshScreen() {
        String link = SITE + "/products?show=weekly_premium_subscription";
        // An unknown path leaves the screen open and waiting. The later intent is not handled in
        // place: it is restarted as a fresh activity carrying the same data, and the old one
        // finishes.
        ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "/unknown"))).setup();
        assertFalse(controller.get().isFinishing());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getDataString());
        assertTrue(controller.get().isFinishing());
    }
}
