/*
 * Robolectric tests of the premium purchase screen on a fixed 411 by 891 dp screen. The start
 * helper builds and sets up the activity, then drains the main looper so posted adapter work lands
 * before the lists are read. The first test checks the option and feature counts and that tapping
 * an option moves the selected view type onto it. It also checks that buying leaves the user FREE,
 * since the billing stub never completes a purchase, and that the close button finishes the
 * screen. The second test passes two product ids in the launch intent and expects only those two
 * options.
 */
package com.draranor.noisereducer.ui.screens.purchaseScreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.draranor.audio_video_noise_reducer.R;
import com.draranor.noisereducer.data.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PurchaseScreenActivityTest {

    private static PurchaseScreenActivity start(Intent intent) {
        PurchaseScreenActivity activity =
                Robolectric.buildActivity(PurchaseScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsThePremiumOptionsAndBuyingThroughTheStoreLeavesTheUserFree() {
        PurchaseScreenActivity activity = start(null);
        RecyclerView options = activity.findViewById(R.id.rvPremiumOptions);
        RecyclerView features = activity.findViewById(R.id.rvPremiumItems);
        assertEquals(4, options.getAdapter().getItemCount());
        assertEquals(3, features.getAdapter().getItemCount());
        // View type 1 marks the selected option. Position 0 starts selected; clicking position 2
        // turns position 0 into type 2 and position 2 into type 1.
        assertEquals(1, options.getAdapter().getItemViewType(0));

        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, options.getAdapter().getItemViewType(0));
        assertEquals(1, options.getAdapter().getItemViewType(2));

        activity.findViewById(R.id.tvPurchaseBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(User.Type.FREE, User.getUserType().getValue());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ivPurchaseClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkedProductIdsLimitTheOptions() {
        Intent intent = new Intent().putStringArrayListExtra("KEY_PRODUCT_IDS",
                new ArrayList<>(Arrays.asList("lifetime_premium_membership", "weekly_premium_subscription")));
        RecyclerView options = start(intent).findViewById(R.id.rvPremiumOptions);
        assertEquals(2, options.getAdapter().getItemCount());
    }
}
