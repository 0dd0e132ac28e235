/*
 * Fills a purchase screen with a list of premium features, a list of store products limited to the
 * wanted ids, and close and buy buttons. bindView must run first. It creates the options adapter
 * that showProducts and onSelect use, and subscribes to the billing client's product LiveData for
 * the activity's lifecycle. Each product emission rebuilds the options in productIds order and
 * selects the first one. onSelect moves the selection, and the buy button launches the purchase
 * for the selected product.
 */
package presenters;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.draranor.audio_video_noise_reducer.R;

import java.util.ArrayList;
import java.util.List;

import app.model.PremiumItem;
import app.model.ProductDetails;
import app.premium.adapters.PremiumItemAdapter;
import app.premium.adapters.PremiumOptionsAdapter;
import app.util.SubscriptionManager;
import billing.DeepLinkItem;
import views.PurchaseScreenBinding;

/**
 * Fills the purchase screen with the store's products for the asked ids (all premium products
 * when none are asked) and buys the selected one.
 */
public final class PurchasePresenter implements PremiumOptionsAdapter.OptionSelectListener {

    private final AppCompatActivity activity;
    private final List<String> productIds;
    private PremiumOptionsAdapter optionsAdapter;
    private ProductDetails selected;

    public PurchasePresenter(AppCompatActivity activity, ArrayList<String> productIds) {
        this.activity = activity;
        // A null or empty list means all premium product ids from SubscriptionManager.
        this.productIds = productIds == null || productIds.isEmpty()
                ? SubscriptionManager.instance.getPremiumProductIds()
                : productIds;
    }

    public void bindView(PurchaseScreenBinding view) {
        optionsAdapter = new PremiumOptionsAdapter(activity);
        optionsAdapter.setListener(this);
        view.premiumOptions.setLayoutManager(new LinearLayoutManager(activity));
        view.premiumOptions.setAdapter(optionsAdapter);

        ArrayList<PremiumItem> features = new ArrayList<>();
        features.add(new PremiumItem(activity.getString(R.string.premium_feature_no_ads), R.drawable.ic_premium_feature_24));
        features.add(new PremiumItem(activity.getString(R.string.premium_feature_unlimited), R.drawable.ic_premium_feature_24));
        features.add(new PremiumItem(activity.getString(R.string.premium_feature_all_formats), R.drawable.ic_premium_feature_24));
        view.premiumItems.setLayoutManager(new LinearLayoutManager(activity));
        view.premiumItems.setAdapter(new PremiumItemAdapter(activity, features));

        view.closeButton.setOnClickListener(v -> activity.finish());
        view.buyButton.setOnClickListener(v -> buySelected());
        SubscriptionManager.instance.getBillingClient(activity).getProducts()
                .observe(activity, this::showProducts);
    }

    private void showProducts(List<DeepLinkItem> products) {
        ArrayList<ProductDetails> options = new ArrayList<>();
        // The outer loop runs over the wanted ids, so their order is kept. Example: ids [a, b] and
        // products [b, a, c] give options [a, b]. Product c is left out, and an id with no
        // matching product adds nothing.
        for (String productId : productIds) {
            for (DeepLinkItem product : products) {
                if (product.getProductId().equals(productId)) {
                    // The first argument is true only for the first option added, which is also
                    // the one selected below.
                    options.add(new ProductDetails(options.isEmpty(), false, product,
                            SubscriptionManager.instance.getProductTitle(activity, product), 0));
                }
            }
        }
        // Every new emission resets the selection to the first option, or to none when nothing
        // matched.
        selected = options.isEmpty() ? null : options.get(0);
        optionsAdapter.setOptions(options);
    }

    @Override
    public void onSelect(ArrayList<ProductDetails> options, int position) {
        ProductDetails current = options.get(position);
        // The adapter gets both the old and the new selection before the field changes.
        optionsAdapter.updateSelection(selected, current);
        selected = current;
    }

    private void buySelected() {
        // When nothing is selected, for example when no product matched, the buy button does
        // nothing.
        if (selected != null) {
            SubscriptionManager.instance.getBillingClient(activity)
                    .launchPurchase(activity, selected.getProduct().getPayload());
        }
    }

    public void onStart() {
        // Purchases are refreshed every time the screen starts.
        SubscriptionManager.instance.refreshPurchases(activity);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
