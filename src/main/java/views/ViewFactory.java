package views;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Builds the views of the screens that are wired through the composition root.
 */
public final class ViewFactory {

    private final LayoutInflater inflater;

    public ViewFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public PurchaseScreenBinding create(ViewGroup parent) {
        return new PurchaseScreenBinding(inflater, parent);
    }
}
