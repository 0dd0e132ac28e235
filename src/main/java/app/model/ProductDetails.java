/*
 * Describes one purchasable product for display: the DeepLinkItem it wraps, a title, a priority,
 * and enabled and pending flags. A lookup turns four known product ids into localized titles from
 * string resources.
 */
package app.model;

import android.content.Context;

import com.draranor.audio_video_noise_reducer.R;

import billing.DeepLinkItem;

public class ProductDetails {
    DeepLinkItem product;
    String title;
    int priority;
    boolean enabled;
    boolean pending;

    public ProductDetails(boolean enabled, boolean pending, DeepLinkItem product, String title, int priority) {
        this.enabled = enabled;
        this.pending = pending;
        this.product = product;
        this.title = title;
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public int getPriority() {
        return priority;
    }

    public DeepLinkItem getProduct() {
        return product;
    }

    /**
     * Returns an empty string when no product is set. Any id other than the four listed falls back
     * to the product's own getTitle, not to this object's title field. A null id would make the
     * String switch throw a NullPointerException.
     */
    public String getDisplayTitle(Context context) {
        if (product == null) return "";

        switch (product.getProductId()) {
            case "lifetime_premium_membership":
                return context.getResources().getString(R.string.lifetime);
            case "monthly_premium_subscription_with_trial":
                return context.getResources().getString(R.string.monthly_product_no_trial_title);
            case "yearly_premium_subscription_with_trial":
                return context.getResources().getString(R.string.yearly_product_no_trial_title);
            case "weekly_premium_subscription":
                return context.getResources().getString(R.string.weekly_product_title);
            default:
                return product.getTitle();
        }

    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enabled is the only field with a setter; pending is stored but has no accessor here.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
