package views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draranor.audio_video_noise_reducer.R;

/**
 * The purchase screen's view: the premium features, the premium options, a buy and a close
 * control.
 */
public final class PurchaseScreenBinding {

    private final View rootView;
    public final RecyclerView premiumItems;
    public final RecyclerView premiumOptions;
    public final View buyButton;
    public final View closeButton;

    PurchaseScreenBinding(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.activity_purchase_screen, parent, false);
        premiumItems = rootView.findViewById(R.id.rvPremiumItems);
        premiumOptions = rootView.findViewById(R.id.rvPremiumOptions);
        buyButton = rootView.findViewById(R.id.tvPurchaseBuy);
        closeButton = rootView.findViewById(R.id.ivPurchaseClose);
    }

    public View getRootView() {
        return rootView;
    }
}
