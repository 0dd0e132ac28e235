/*
 * Tracks a minute-based credit balance and the user's purchase state, and acts as the
 * BillingConfig that supplies product ids and the key to the billing layer. The balance lives in
 * balanceUsage as milliseconds and is mirrored to PrefsManager under BalancePrefKey keys as
 * decimal strings, so PrefsManager.init must run before init or any balance call. connectBilling
 * initializes BillingManager with this object, queries purchases and feeds them to
 * processPurchases. processPurchases updates the User type and subscribed flag, the matching
 * preferences and the EntitlementSync state. refreshPurchases follows the same path after
 * restoring purchases.
 */
package app.util;

import android.content.Context;

import com.draranor.audio_video_noise_reducer.R;
import com.draranor.noisereducer.data._enum.BalancePrefKey;
import com.draranor.noisereducer.data.model.User;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.BalanceUsage;
import billing.BillingConfig;
import billing.BillingManager;
import billing.DeepLinkItem;
import entitlements.EntitlementSync;
import kotlin.collections.CollectionsKt;
import models.Purchase;

public final class SubscriptionManager implements BillingConfig {

    public static final SubscriptionManager instance = new SubscriptionManager();

    /**
     * Returned unchanged by getPublicKey, which is how the billing layer receives it.
     */
    private static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk8DuLNRz+OCKCVRf7gQlF9w5/P3zN32F5EFX8oqXfSjMTiUV3+COhoNe5jyFHpw0V/NW2hkO8dXbU1OuSPlH4noytd5gDLHVooK4StXY1DF9aLgTe3LtJL2LeNgmIgMt6V9QzrazZV81/Nht0SvCNzetAq89aYM78Ql9iyDFmnB62nY8smJ4JJpUH4iZ7lD9S4O9pPWjTBMnKteMa1fv050qvcYftu7VLFBt9bWVlVaoujiaLJQUXQ1P3mr2hYeU5fbGXecJBL7lBZb/4jtblykt9DotKvm7GS/S7WWGrjP68bx1p1p/gD/eitGe9oy/LvcbGSAHv6GIFrQIBapGhQIDAQAB";
    /**
     * Ids used for product naming; isPremiumProduct checks the lifetime ids instead of this list.
     */
    private static final List<String> premiumProductIds = CollectionsKt.listOf(new String[]{
            "weekly_premium_subscription",
            "monthly_premium_subscription_with_trial",
            "yearly_premium_subscription_with_trial",
            "lifetime_premium_membership"
    });

    /**
     * Free-minute balance in milliseconds; null until it is read from the preferences.
     */
    private BalanceUsage balanceUsage;

    private SubscriptionManager() {
    }

    public static SubscriptionManager getInstance() {
        return instance;
    }

    /**
     * Loads the balance and queries the purchases, which sets the user's state.
     */
    public void init(Context context) {
        // Clearing the cache first makes getBalanceUsage reread the stored values instead of
        // keeping an earlier copy.
        balanceUsage = null;
        getBalanceUsage();
        connectBilling(context.getApplicationContext(), false);
    }

    /**
     * True only before getBalanceUsage has filled the cache, or when a failed parse left it null.
     */
    public Boolean isBalanceLoading() {
        return balanceUsage == null;
    }

    /**
     * Total, used and count of top-ups; a new user starts with the free minutes.
     */
    public BalanceUsage getBalanceUsage() {
        if (balanceUsage == null) {
            PrefsManager prefs = PrefsManager.instance;
            // With 10 free minutes this gives 600000 ms, the default for the stored total; used
            // and counter default to 0. A stored value that is not a decimal number makes
            // parseLong throw NumberFormatException.
            long freeUnits = TimeUnit.MINUTES.toMillis(StoragePaths.instance.getFreeMinutes());
            balanceUsage = new BalanceUsage(
                    Long.parseLong(prefs.getString(BalancePrefKey.TOTAL_UNIT_KEY.getString(), String.valueOf(freeUnits))),
                    Long.parseLong(prefs.getString(BalancePrefKey.USED_UNIT_KEY.getString(), "0")),
                    Long.parseLong(prefs.getString(BalancePrefKey.COUNTER_KEY.getString(), "0")));
        }
        return balanceUsage;
    }

    /**
     * Milliseconds left to save, never below zero.
     */
    public long getBalance() {
        BalanceUsage usage = getBalanceUsage();
        // Example: a total of 600000 and used 650000 give 0 rather than -50000, because useCredits
        // does not cap used.
        return Math.max(0L, usage.getTotalUnit() - usage.getUsedUnit());
    }

    public void refreshCredits(Context context, long units) {
        BalanceUsage usage = getBalanceUsage();
        // Adds the given milliseconds to the total and counts one more top-up; used is kept, so
        // earlier spending stays deducted.
        saveBalance(new BalanceUsage(usage.getTotalUnit() + units, usage.getUsedUnit(), usage.getCount() + 1));
    }

    /**
     * Spends the given milliseconds of a free user's balance.
     */
    public void useCredits(long units) {
        BalanceUsage usage = getBalanceUsage();
        // There is no check against the balance, so used may pass total; getBalance then reports
        // 0.
        saveBalance(new BalanceUsage(usage.getTotalUnit(), usage.getUsedUnit() + units, usage.getCount()));
    }

    private void saveBalance(BalanceUsage usage) {
        // The cache is updated before the three writes, so reads in this process see the new
        // balance at once; each key is written by its own apply.
        balanceUsage = usage;
        PrefsManager prefs = PrefsManager.instance;
        prefs.putString(BalancePrefKey.TOTAL_UNIT_KEY.getString(), String.valueOf(usage.getTotalUnit()));
        prefs.putString(BalancePrefKey.USED_UNIT_KEY.getString(), String.valueOf(usage.getUsedUnit()));
        prefs.putString(BalancePrefKey.COUNTER_KEY.getString(), String.valueOf(usage.getCount()));
    }

    @Override
    public List<String> getSubscriptionIds() {
        return getSubscriptionProductIds();
    }

    @Override
    public List<String> getLifetimeIds() {
        return getLifetimeProductIds();
    }

    @Override
    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Unknown ids give an empty string; a null product id inside a non-null item makes the String
     * switch throw NullPointerException.
     */
    public String getProductName(Context context, DeepLinkItem deepLinkItem) {

        String plan = "";
        if(deepLinkItem != null) {
            String productId = deepLinkItem.getProductId();
            switch (productId) {
                case "weekly_premium_subscription":
                    plan = (context.getString(R.string.weekly));
                    break;
                case "monthly_premium_subscription_with_trial":
                    plan = (context.getString(R.string.monthly));
                    break;
                case "yearly_premium_subscription_with_trial":
                    plan = (context.getString(R.string.yearly));
                    break;
                case "lifetime_premium_membership":
                    plan = (context.getString(R.string.lifetime));
                    break;
                default:
                    break;
            }
        }
        return plan;
    }

    public BillingManager getBillingClient(Context context) {
        BillingManager billingManager;
        try {
            // getInstance throws IllegalStateException until initialize has run. The catch
            // initializes through connectBilling, which also starts a purchase query, and then
            // asks again; this relies on that initialize succeeding.
            billingManager = BillingManager.Companion.getInstance();
        } catch (IllegalStateException e) {
            connectBilling(context.getApplicationContext(), false);
            billingManager = BillingManager.Companion.getInstance();
        }

        return billingManager;
    }

    /**
     * Differs from getProductName: the lifetime id maps to the one-time-buy string, and unknown
     * ids fall back to the item's own title instead of an empty string.
     */
    public String getProductTitle(Context context, DeepLinkItem productDetailsItem) {

        String productTitle = "";
        if (productDetailsItem == null) {
            return productTitle;
        }
        String currentProductId = productDetailsItem.getProductId();
        switch (currentProductId) {
            case "weekly_premium_subscription":
                productTitle = context.getString(R.string.weekly);
                break;
            case "lifetime_premium_membership":
                productTitle = context.getString(R.string.one_time_buy);
                break;
            case "yearly_premium_subscription_with_trial":
                productTitle = context.getString(R.string.yearly);
                break;
            case "monthly_premium_subscription_with_trial":
                productTitle = context.getString(R.string.monthly);
                break;
            default:
                productTitle = productDetailsItem.getTitle();
                break;
        }

        return productTitle;
    }

    public List<String> getPremiumProductIds() {
        return premiumProductIds;
    }

    public void connectBilling(final Context context,
            final boolean subscriptionCheckRequired) {
        // initialize must come before getBillingClient, otherwise getInstance throws and the catch
        // calls back into connectBilling.
        BillingManager.Companion.initialize(context,(BillingConfig) this );
        try {
            BillingManager billingManager = getBillingClient(context);
            // The query is asynchronous: processPurchases runs later from the success listener.
            // With no failure listener, a failed query changes no user state.
            billingManager.queryProductDetails()
                    .addOnSuccessListener(purchases -> {
              processPurchases(context, purchases, subscriptionCheckRequired);
            });
        } catch (Exception e) {
            // Failures while querying purchases are ignored.
        }
    }

    private void processPurchases(final Context context, List<Purchase> purchases,
            boolean checkedAfterRestore) {
        // No purchases means no entitlement: a SUBSCRIBED user goes back to FREE and entitlements
        // are cleared.
        if (purchases == null || purchases.isEmpty()) {
            revokeSubscriptionIfNeeded();
            return;
        }
        // Each purchase overwrites the subscribed flag, so the last one wins: a lifetime purchase
        // followed by a weekly one leaves the flag false.
        for (final Purchase purchase : purchases) {
            syncPurchase(purchase);

            applyPurchase(context, purchase, checkedAfterRestore);
        }
    }

    private void syncPurchase(Purchase purchase) {
        // The flag is true only for the two lifetime ids. Any purchase, lifetime or subscription,
        // then moves a FREE user to SUBSCRIBED and refreshes entitlements.
        setSubscribedState(isPremiumProduct(purchase.getProductId()));
        upgradeFreeToSubscribed();
        EntitlementSync.instance.updateEntitlements();
        EntitlementSync.instance.notifyEntitlementsUpdated();
    }

    private void applyPurchase(Context context, Purchase purchase,
            boolean checkedAfterRestore) {
        // Returns unless the caller passed true; init, getBillingClient and refreshPurchases all
        // pass false.
        if (!checkedAfterRestore) {
            return;
        }

        if (isPremiumProduct(purchase.getProductId())) {
            setSubscribedState(false);

            BillingManager billingManager = getBillingClient(context);
            billingManager.acknowledgePurchase(purchase.getPurchaseToken(),
                    purchase.getOrderId());

            revokeSubscriptionIfNeeded();
        }
    }

    /**
     * Premium here means only the lifetime ids, so subscription purchases return false.
     */
    private boolean isPremiumProduct(String productId) {
        List<String> premiumProductIds = getLifetimeProductIds();
        return premiumProductIds.contains(productId);
    }

    /**
     * A new list is built on every call; lifetime_original and weekly_base appear only in these
     * two lists, not in premiumProductIds.
     */
    private List<String> getLifetimeProductIds() {
        return CollectionsKt.listOf(new String[]{"lifetime_premium_membership", "lifetime_original"});
    }

    private List<String> getSubscriptionProductIds() {
        return CollectionsKt.listOf(new String[]{
                "weekly_premium_subscription",
                "monthly_premium_subscription_with_trial",
                "yearly_premium_subscription_with_trial",
                "weekly_base"
        });
    }

    /**
     * Only FREE is upgraded, so other user types and an already SUBSCRIBED user are left
     * unchanged.
     */
    private void upgradeFreeToSubscribed() {
        if (User.Companion.getUserType().getValue() == User.Type.FREE) {
            User.Companion.getUserType()
                    .setValue(User.Type.SUBSCRIBED);
            PrefsManager.instance.setSubscriptionStatus(true);
        }
    }

    /**
     * Entitlements are cleared even when the user was not SUBSCRIBED, so clearing also runs for
     * FREE users.
     */
    private void revokeSubscriptionIfNeeded() {
        if (User.Companion.getUserType().getValue() == User.Type.SUBSCRIBED) {
            User.Companion.getUserType().setValue(User.Type.FREE);
            setSubscribedState(false);
            PrefsManager.instance.setSubscriptionStatus(false);
        }
        EntitlementSync.instance.clearEntitlements();
        EntitlementSync.instance.notifyEntitlementsCleared();
    }

    /**
     * One flag goes to both the user's isSubscribed value and the lifetime_status preference,
     * keeping the two equal.
     */
    private void setSubscribedState(boolean isLifetime) {
        User.Companion.getIsSubscribed().setValue(isLifetime);
        PrefsManager.instance.setLifetimeStatus(isLifetime);
    }

    public void refreshPurchases(final Context context) {
        // Restored purchases go through processPurchases with false, so applyPurchase does nothing
        // for them.
        getBillingClient(context).restorePurchases()
                .addOnSuccessListener(purchases -> processPurchases(context, purchases, false));
    }
}
