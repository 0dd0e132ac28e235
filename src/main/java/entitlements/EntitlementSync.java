/*
 * A process-wide singleton around one boolean. sync reads the current User type, clearing the flag
 * for FREE and setting it for any other type. The notify methods only write the flag to the debug
 * log.
 */
package entitlements;

import android.content.Context;
import android.util.Log;

import com.draranor.noisereducer.data.model.User;

/**
 * Keeps the app's entitlement flag in step with the user's purchase state. The push-messaging
 * side only learns of changes through the notify calls; no topic is subscribed here.
 */
public final class EntitlementSync {
    public static final EntitlementSync instance = new EntitlementSync();
    private static final String TAG = "EntitlementSync";
    /**
     * Starts false, so before any sync the user counts as not entitled.
     */
    private boolean entitled;

    private EntitlementSync() {
    }

    public void init(Context context) {
    }

    /**
     * Re-applies the entitlement for the user's current type.
     */
    public void sync() {
        if (User.Companion.getUserType().getValue() == User.Type.FREE) {
            clearEntitlements();
        } else {
            updateEntitlements();
        }
    }

    public void updateEntitlements() {
        entitled = true;
    }

    public void clearEntitlements() {
        entitled = false;
    }

    public void notifyEntitlementsUpdated() {
        Log.d(TAG, "entitlements updated, entitled=" + entitled);
    }

    public void notifyEntitlementsCleared() {
        Log.d(TAG, "entitlements cleared, entitled=" + entitled);
    }
}
