/*
 * Singleton that shows MelbeRexDialog over an activity and finishes that activity in each case: a
 * null payload, closing, or buying.
 */
package app.melberex;

import androidx.fragment.app.FragmentActivity;

import billing.BillingManager;
import app.model.Payload;
import app.util.SubscriptionManager;

import kotlin.jvm.internal.Intrinsics;

public final class MelbeRexDialogs {
    public static final MelbeRexDialogs INSTANCE = new MelbeRexDialogs();

    private MelbeRexDialogs() {
    }

    public final void show(final FragmentActivity activity, Payload payload) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // With no payload nothing is shown and the activity ends at once.
        if (payload == null) {
            activity.finish();
            return;
        }
        Intrinsics.checkNotNull(payload);
        MelbeRexDialog melbeRexDialog = MelbeRexDialog.companion.newInstance(payload);
        melbeRexDialog.setListener(new MelbeRexDialog.Listener() {
            @Override
            public void onBuy(Payload payload) {
                // Passes the Payload's getPayload() value to the billing manager's launchPurchase.
                // The activity finishes afterwards whether or not this throws.
                try {
                    BillingManager billingManager = SubscriptionManager.instance.getBillingClient(activity);
                    Intrinsics.checkNotNull(payload);
                    billingManager.launchPurchase(activity, payload.getPayload());
                } catch (Exception exception) {
                }
                activity.finish();
            }

            @Override
            public void onClose(Payload payload) {
                activity.finish();
            }
        });
        melbeRexDialog.show(activity.getSupportFragmentManager(), "");
    }
}
