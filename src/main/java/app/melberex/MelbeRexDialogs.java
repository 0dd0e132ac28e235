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
        // Without a payload, no dialog is shown and the activity just closes.
        if (payload == null) {
            activity.finish();
            return;
        }
        MelbeRexDialog.Companion companion = MelbeRexDialog.companion;
        Intrinsics.checkNotNull(payload);
        MelbeRexDialog melbeRexDialog = companion.newInstance(payload);
        melbeRexDialog.setListener(new MelbeRexDialog.Listener() {
            @Override
            public void onBuy(Payload payload) {
                // A null payload throws inside this try, as does any billing failure. Each is
                // ignored and the activity finishes either way.
                try {
                    BillingManager bind = SubscriptionManager.instance.getBillingClient(activity);
                    FragmentActivity activity2 = activity;
                    Intrinsics.checkNotNull(payload);
                    bind.launchPurchase(activity2, payload.getPayload());
                } catch (Exception exception) {
                }
                activity.finish();
            }

            @Override
            public void onClose(Payload payload) {
                // Closing always ends the host activity.
                activity.finish();
            }
        });
        melbeRexDialog.show(activity.getSupportFragmentManager(), "");
    }
}
