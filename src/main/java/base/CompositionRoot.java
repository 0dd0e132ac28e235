/*
 * Holds the activity and builds a fresh ViewFactory or PurchasePresenter on every call; nothing it
 * creates is cached.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import presenters.PurchasePresenter;
import views.ViewFactory;

/**
 * Wires a screen's view and presenter together.
 */
public final class CompositionRoot {

    private final AppCompatActivity activity;

    public CompositionRoot(AppCompatActivity activity) {
        this.activity = activity;
    }

    public ViewFactory getViewFactory() {
        // Uses the activity's inflater, so the views take the activity's theme.
        return new ViewFactory(activity.getLayoutInflater());
    }

    public PurchasePresenter createPurchasePresenter(ArrayList<String> productIds) {
        return new PurchasePresenter(activity, productIds);
    }
}
