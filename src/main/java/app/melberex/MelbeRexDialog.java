/*
 * Shows a dialog fragment offering a Payload at a sale price, with a close button and a buy
 * button. The companion's newInstance stores the Payload in the arguments bundle. onCreateView
 * inflates the layout, then runs bindViews, bindPrices and bindClicks in that order. These read
 * the Payload back and fill in the struck-through original price, the sale price, the duration and
 * the discount percentage. Either button reports the Payload to the Listener, if there is one, and
 * then dismisses the dialog.
 */
package app.melberex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draranor.audio_video_noise_reducer.R;

import app.model.Payload;

import java.io.Serializable;
import java.text.DecimalFormat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MelbeRexDialog extends DialogFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Null means a click only dismisses the dialog. It is set by setListener or, in onAttach,
     * taken from the parent fragment or the activity.
     */
    private Listener listener;
    /**
     * Filled from the arguments in bindViews. It stays null when the argument is missing.
     */
    private Payload melbeRex;
    private View melbeRexDetailsDialogView;
    private ImageView ivBgRoundedCorner, ivBgDesign, closeBtn;
    private TextView tvOriginalPrice, tvDiscountPrice, tvDiscountAmount, tvProductDuration, tvBuyBtn;

    /**
     * Each callback receives the dialog's Payload, which may be null.
     */
    public interface Listener {
        void onBuy(Payload payload);

        void onClose(Payload payload);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the Payload under "details.extra", the key bindViews reads. Fragment arguments
         * survive recreation by the framework, unlike plain fields.
         */
        public final MelbeRexDialog newInstance(Payload payload) {
            Intrinsics.checkNotNullParameter(payload, "payload");
            Bundle bundle = new Bundle();
            bundle.putSerializable("details.extra", payload);
            MelbeRexDialog melbeRexDialog = new MelbeRexDialog();
            melbeRexDialog.setArguments(bundle);
            return melbeRexDialog;
        }
    }

    /**
     * Truncates the ratio before subtracting, so the discount rounds up. For sale 7.99 and
     * original 19.99, 7.99/19.99*100 is 39.97, which casts to 39, giving 61.
     */
    private final int discountPercent(float salePrice, float originalPrice) {
        return 100 - ((int) ((salePrice / originalPrice) * 100));
    }

    @SuppressLint({"SetTextI18n"})
    private final void bindViews(View view) {
        Bundle arguments = getArguments();
        Serializable obj = arguments != null ? arguments.getSerializable("details.extra") : null;
        // A missing or non-Payload argument leaves melbeRex null, and bindPrices then leaves the
        // texts unset.
        melbeRex = obj instanceof Payload ? (Payload) obj : null;

        ivBgRoundedCorner = view.findViewById(R.id.ivBgRoundedCorner);
        ivBgDesign = view.findViewById(R.id.ivBgDesign);
        closeBtn = view.findViewById(R.id.ivCloseBtn);
        tvOriginalPrice = view.findViewById(R.id.tvOriginalPrice);
        tvBuyBtn = view.findViewById(R.id.tvBuyBtn);
        tvProductDuration = view.findViewById(R.id.tvProductDuration);
        tvDiscountAmount = view.findViewById(R.id.tvDiscountAmount);
        tvDiscountPrice = view.findViewById(R.id.tvDiscountPrice);

        // Clips each background image to its view outline.
        ivBgRoundedCorner.setClipToOutline(true);
        ivBgDesign.setClipToOutline(true);
    }

    @SuppressLint({"SetTextI18n"})
    private final void bindPrices() {
        // Strike through the original price
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (melbeRex != null) {
            // Shows at most one decimal digit and no trailing zero: 19.99 is shown as "20" and 9.5
            // as "9.5".
            DecimalFormat decimalFormat = new DecimalFormat("###.#");
            tvProductDuration.setText(String.valueOf(melbeRex != null ? melbeRex.getProductDuration() : null));
            tvOriginalPrice.setText((melbeRex != null ? melbeRex.getCurrency() : null) + ' ' + decimalFormat.format(Float.valueOf(melbeRex.getOriginalPrice())));
            tvDiscountPrice.setText((melbeRex != null ? melbeRex.getCurrency() : null) + ' ' + decimalFormat.format(Float.valueOf(melbeRex.getSalePrice())));
            // Whole-number format for the percentage inserted into the discount_amount string
            // resource.
            DecimalFormat percentFormat = new DecimalFormat("###");
            Intrinsics.checkNotNull(melbeRex);
            float salePrice = melbeRex.getSalePrice();
            Intrinsics.checkNotNull(melbeRex);
            int discountPercent = discountPercent(salePrice, melbeRex.getOriginalPrice());
            String discountText = null;
            // Without an attached context the discount text stays null, and the discount view
            // shows nothing.
            Context context = getContext();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    discountText = resources.getString(R.string.discount_amount, percentFormat.format(Integer.valueOf(discountPercent)).toString());
                }
            }
            tvDiscountAmount.setText(discountText);
        }
    }

    private final void bindClicks() {
        // The handlers read the listener and payload from the dialog when clicked, not when bound,
        // so a later setListener still takes effect.
        closeBtn.setOnClickListener(view -> onCloseClicked(MelbeRexDialog.this, view));
        tvBuyBtn.setOnClickListener(view -> onBuyClicked(MelbeRexDialog.this, view));
    }

    private static final void onCloseClicked(MelbeRexDialog melbeRexDialog, View view) {
        Intrinsics.checkNotNullParameter(melbeRexDialog, "this$0");

        Listener listener = melbeRexDialog.listener;
        if (listener != null) {
            listener.onClose(melbeRexDialog.melbeRex);
        }
        // Dismisses even after the host's state is saved, where plain dismiss would throw.
        melbeRexDialog.dismissAllowingStateLoss();
    }

    private static final void onBuyClicked(MelbeRexDialog melbeRexDialog, View view) {
        Intrinsics.checkNotNullParameter(melbeRexDialog, "this$0");

        Listener listener = melbeRexDialog.listener;
        if (listener != null) {
            listener.onBuy(melbeRexDialog.melbeRex);
        }
        melbeRexDialog.dismissAllowingStateLoss();
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getTheme() {
        return R.style.LargeWidthDialog;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // A listener given through setListener is kept. Otherwise the parent fragment is tried,
        // then the activity, and the field stays null if neither implements Listener. A dialog
        // recreated by the framework has lost its setListener value, so only this fallback applies
        // then.
        if (listener == null) {
            Fragment parentFragment = getParentFragment();
            listener = parentFragment instanceof Listener ? (Listener) parentFragment : null;
            if (listener == null) {
                FragmentActivity activity = getActivity();
                listener = activity instanceof Listener ? (Listener) activity : null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.layout_sale_offer_details_dialog, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026dialog, container, false)");
        melbeRexDetailsDialogView = inflate;

        // bindViews must run first: it sets melbeRex and the views that bindPrices and bindClicks
        // use.
        bindViews(melbeRexDetailsDialogView);
        bindPrices();
        bindClicks();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCancelable(false);
        }

        return melbeRexDetailsDialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
    }
}
