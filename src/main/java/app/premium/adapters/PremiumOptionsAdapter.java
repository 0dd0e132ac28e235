/*
 * Lists purchase options as rows, drawing enabled options with the selected layout and the rest
 * with the unselected layout. getItemViewType maps isEnabled to type 1 or 2, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder picks a duration label from the product id
 * and hands it to the holder's bind. A row tap reports the options list and the tapped position to
 * OptionSelectListener. updateSelection flips the enabled flags of the old and new choice and
 * notifies just those rows, so RecyclerView rebuilds them with the other view type.
 */
package app.premium.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ProductDetails;

import com.draranor.audio_video_noise_reducer.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PremiumOptionsAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty so getItemCount is 0 before setOptions; setOptions then keeps the caller's list
     * itself, not a copy.
     */
    ArrayList<ProductDetails> options = new ArrayList<>();
    Context context;
    /**
     * Optional; taps are dropped while it is null.
     */
    private OptionSelectListener listener;

    /**
     * The context is kept for the string, colour and resource lookups made while binding.
     */
    public PremiumOptionsAdapter(Context context) {
        this.context = context;
    }

    // Converts a price given in micro-units into the currency amount.
    private static Double toCurrency(double priceMicros) {
        // Example: 4990000 micros / 1000000 gives 4.99.
        return priceMicros / 1000000;
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the adapter's current options list and the tapped row's position.
     */
    public interface OptionSelectListener {
        void onSelect(ArrayList<ProductDetails> options, int position);
    }

    public void setOptions(ArrayList<ProductDetails> options) {
        // A null list is ignored, leaving the current options and display as they are.
        if (options == null) return;
        this.options = options;
        // Full refresh, since every row and its view type may have changed.
        notifyDataSetChanged();
    }

    public void updateSelection(ProductDetails previousSelection, ProductDetails currentSelection) {
        // If either argument is null nothing changes, including the enabling of the current one.
        if (previousSelection == null || currentSelection == null) return;
        // Rows are matched by equals on getProduct, not by position. If both arguments hold the
        // same product, the second check runs last and leaves it enabled. Each matched row is
        // notified, so its changed isEnabled makes getItemViewType return the other type and the
        // row is rebuilt with the other holder.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getProduct().equals(previousSelection.getProduct())) {
                options.get(i).setEnabled(false);
                notifyItemChanged(i);
            }
            if (options.get(i).getProduct().equals(currentSelection.getProduct())) {
                options.get(i).setEnabled(true);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Enabled gives type 1, the selected layout; disabled gives type 2, the unselected layout.
        if (options.get(position).isEnabled()) {
            return 1;
        } else if (!options.get(position).isEnabled()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductDetails option = options.get(position);
        String optionDurationMsg;
        // The product id selects the duration label. Any value not listed falls through to
        // the lifetime text.
        if (option.getProduct().getProductId().equals("lifetime_premium_membership"))
            optionDurationMsg = context.getString(R.string.one_time_buy);
        else if (option.getProduct().getProductId().equals("yearly_premium_subscription_with_trial"))
            optionDurationMsg = context.getString(R.string.yearly);
        else if (option.getProduct().getProductId().equals("monthly_premium_subscription_with_trial"))
            optionDurationMsg = context.getString(R.string.monthly);
            else if(option.getProduct().getProductId().equals("weekly_premium_subscription"))
                optionDurationMsg = context.getString(R.string.weekly);
        else
            optionDurationMsg = context.getString(R.string.lifetime);

        // The holder class follows the view type chosen for this position; both bind methods take
        // the same arguments and apply the same visibility rules, differing in icon, colours and
        // text sizes.
        if (holder instanceof PremiumOptionsAdapter.SelectedOptionViewHolder)
            ((PremiumOptionsAdapter.SelectedOptionViewHolder) holder)
                    .bind(context, option, optionDurationMsg,options, listener, position);
        else
            ((PremiumOptionsAdapter.UnselectedOptionViewHolder) holder)
                    .bind(context, option, optionDurationMsg, options,listener, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.premium_options_list_selected, parent, false);
                viewHolder = new SelectedOptionViewHolder(itemView);
                break;
            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.premium_options_list_unselected, parent, false);
                viewHolder = new UnselectedOptionViewHolder(itemView);
                break;
            // Any other view type falls back to the selected layout.
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.premium_options_list_selected, parent, false);
                viewHolder = new SelectedOptionViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    /**
     * Holds the row views for an enabled option, looked up by the same ids the unselected holder
     * uses.
     */
    public static class SelectedOptionViewHolder extends RecyclerView.ViewHolder {

        TextView durationText, durationDetailsText, weeklyCostText,
                originalCostText, regularCostText,savingText;

        View mainLayout,giftBoxView;

        ImageView selectIcon;

        public SelectedOptionViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.ivSelectOption);
            durationText = itemView.findViewById(R.id.tvDuration);
            durationDetailsText = itemView.findViewById(R.id.tvDurationMessageDetails);
            weeklyCostText = itemView.findViewById(R.id.tvCostDetailsBasedOnWeekly);
            originalCostText = itemView.findViewById(R.id.tvOriginalCostDetails);
            regularCostText = itemView.findViewById(R.id.tvCostDetailsRegularShowCenter);
            savingText = itemView.findViewById(R.id.tvGiftBoxSaving);
            giftBoxView=itemView.findViewById(R.id.cvGiftBoxSaving);
            mainLayout = itemView.findViewById(R.id.mainPurchaseLay);
        }

        public void bind(Context context, ProductDetails option, String optionDurationMsg,
                         ArrayList<ProductDetails> options, OptionSelectListener listener, int position) {

            // Selected states mirror isEnabled, which is true for any option given this holder
            // type.
            mainLayout.setSelected(option.isEnabled());
            durationText.setText(option.getDisplayTitle(context));
            durationText.setSelected(option.isEnabled());
            durationDetailsText.setSelected(option.isEnabled());
            originalCostText.setSelected(option.isEnabled());
            regularCostText.setSelected(option.isEnabled());
            weeklyCostText.setSelected(option.isEnabled());

            // Both cost texts get the same amount. For example, currency USD and 4990000 micros
            // give "USD 4.99". Locale.US keeps a decimal point whatever the device locale. Which
            // of the two is shown is decided below.
            originalCostText.setText(String.format(Locale.US,"%s %.2f",
                    option.getProduct().getCurrency(), toCurrency(option.getProduct().getPriceMicros())));
            regularCostText.setText(String.format(Locale.US,"%s %.2f",
                    option.getProduct().getCurrency(), toCurrency(option.getProduct().getPriceMicros())));
            // This text is struck through below and shown only when the option has a priority.
            weeklyCostText.setText(option.getTitle());

            selectIcon.setImageResource(R.drawable.ic_selected_purchase_new_24);
            durationText.setTextColor(context.getResources().getColor(R.color.orange));
            durationDetailsText.setTextColor(context.getResources().getColor(R.color.orange));
            originalCostText.setTextColor(context.getResources().getColor(R.color.orange));
            regularCostText.setTextColor(context.getResources().getColor(R.color.orange));
            weeklyCostText.setTextColor(context.getResources().getColor(R.color.disabled_color));

            durationDetailsText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            originalCostText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            regularCostText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            weeklyCostText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

            durationDetailsText.setText(optionDurationMsg);
            // The flags are copied from originalCostText, not weeklyCostText's own, plus
            // strike-through; setPaintFlags replaces every flag weeklyCostText had.
            weeklyCostText.setPaintFlags(originalCostText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // A priority above zero is shown as a saving. For the four listed product ids, the
            // gift box shows the priority as a percent and the original cost replaces the centered
            // regular cost. For any other id, only the gift box is hidden, and the cost views keep
            // the visibility they had from an earlier bind.
            if(option.getPriority()>0){
                durationText.setVisibility(View.VISIBLE);
                weeklyCostText.setVisibility(View.VISIBLE);

                if(option.getProduct().getProductId().equals("lifetime_premium_membership")||
                        option.getProduct().getProductId().equals("yearly_premium_subscription_with_trial")||
                        option.getProduct().getProductId().equals("monthly_premium_subscription_with_trial") ||
                        option.getProduct().getProductId().equals("weekly_premium_subscription")){

                    giftBoxView.setVisibility(View.VISIBLE);
                    // Example: a priority of 20 is formatted as "20" and passed into the
                    // off_percentage string; 1500 would become "1,500".
                    savingText.setText(context.getString(R.string.off_percentage, NumberFormat.getInstance(Locale.US).format(option.getPriority())));
                    originalCostText.setVisibility(View.VISIBLE);
                    regularCostText.setVisibility(View.GONE);

                }else{
                    giftBoxView.setVisibility(View.GONE);
                }

            }else{

                // With no priority, the title view collapses when getDisplayTitle gave empty text
                // and is shown otherwise.
                if(durationText.getText().length()==0)
                {
                    durationText.setVisibility(View.GONE);
                }else
                {
                    durationText.setVisibility(View.VISIBLE);
                }
                // INVISIBLE rather than GONE keeps the space of the struck and original prices
                // while only the centered regular cost is shown.
                weeklyCostText.setVisibility(View.INVISIBLE);
                originalCostText.setVisibility(View.INVISIBLE);

                regularCostText.setVisibility(View.VISIBLE);
                giftBoxView.setVisibility(View.GONE);

            }

            // Each bind sets a new listener holding this bind's position, and it passes the whole
            // options list to the listener.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSelect(options, position);
                    }
                }
            });

        }
    }

     /**
      * Holds the row views for a disabled option and applies the same rules as the selected
      * holder, with the unselected icon, a muted text colour and text sizes 2sp smaller.
      */
     public static class UnselectedOptionViewHolder extends RecyclerView.ViewHolder {

        TextView durationText, durationDetailsText, weeklyCostText,
                originalCostText, regularCostText,savingText;

        View mainLayout,giftBoxView;

        ImageView selectIcon;

        public UnselectedOptionViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.ivSelectOption);
            durationText = itemView.findViewById(R.id.tvDuration);
            durationDetailsText = itemView.findViewById(R.id.tvDurationMessageDetails);
            weeklyCostText = itemView.findViewById(R.id.tvCostDetailsBasedOnWeekly);
            originalCostText = itemView.findViewById(R.id.tvOriginalCostDetails);
            regularCostText = itemView.findViewById(R.id.tvCostDetailsRegularShowCenter);
            savingText = itemView.findViewById(R.id.tvGiftBoxSaving);
            giftBoxView=itemView.findViewById(R.id.cvGiftBoxSaving);
            mainLayout = itemView.findViewById(R.id.mainPurchaseLay);
        }

        public void bind(Context context, ProductDetails option, String optionDurationMsg,
                         ArrayList<ProductDetails> options, OptionSelectListener listener, int position) {

            // For this holder type isEnabled is false, so every selected state is cleared.
            mainLayout.setSelected(option.isEnabled());
            durationText.setText(option.getDisplayTitle(context));
            durationText.setSelected(option.isEnabled());
            durationDetailsText.setSelected(option.isEnabled());
            originalCostText.setSelected(option.isEnabled());
            regularCostText.setSelected(option.isEnabled());
            weeklyCostText.setSelected(option.isEnabled());

            // Same formatting as the selected row, for example "USD 4.99" from 4990000 micros.
            originalCostText.setText(String.format(Locale.US,"%s %.2f",
                    option.getProduct().getCurrency(), toCurrency(option.getProduct().getPriceMicros())));
            regularCostText.setText(String.format(Locale.US,"%s %.2f",
                    option.getProduct().getCurrency(), toCurrency(option.getProduct().getPriceMicros())));
            weeklyCostText.setText(option.getTitle());

            selectIcon.setImageResource(R.drawable.ic_unselected_purchase_24);
            durationText.setTextColor(context.getResources().getColor(R.color.new_purchase_texts_on_unselected));
            durationDetailsText.setTextColor(context.getResources().getColor(R.color.new_purchase_texts_on_unselected));
            originalCostText.setTextColor(context.getResources().getColor(R.color.new_purchase_texts_on_unselected));
            regularCostText.setTextColor(context.getResources().getColor(R.color.new_purchase_texts_on_unselected));
            // The struck-through text keeps the disabled colour in both row types.
            weeklyCostText.setTextColor(context.getResources().getColor(R.color.disabled_color));

            durationDetailsText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            originalCostText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            regularCostText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            weeklyCostText.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);

            durationDetailsText.setText(optionDurationMsg);
            // As in the selected row, the strike-through flags come from originalCostText and
            // replace weeklyCostText's own.
            weeklyCostText.setPaintFlags(originalCostText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


            // Same saving rule as the selected row: the gift box and original cost are shown only
            // for the four listed ids with a priority above zero.
            if(option.getPriority()>0){
                durationText.setVisibility(View.VISIBLE);
                weeklyCostText.setVisibility(View.VISIBLE);
                if(option.getProduct().getProductId().equals("lifetime_premium_membership")||
                        option.getProduct().getProductId().equals("yearly_premium_subscription_with_trial")||
                        option.getProduct().getProductId().equals("monthly_premium_subscription_with_trial") ||
                        option.getProduct().getProductId().equals("weekly_premium_subscription")){

                    giftBoxView.setVisibility(View.VISIBLE);
                    // Example: a priority of 20 is formatted as "20" and passed into the
                    // off_percentage string.
                    savingText.setText(context.getString(R.string.off_percentage, NumberFormat.getInstance(Locale.US).format(option.getPriority())));
                    originalCostText.setVisibility(View.VISIBLE);
                    regularCostText.setVisibility(View.GONE);

                }else{
                    giftBoxView.setVisibility(View.GONE);
                }
            }else{

                // With no priority, the title view collapses when its text is empty.
                if(durationText.getText().length()==0)
                {
                    durationText.setVisibility(View.GONE);
                }else
                {
                    durationText.setVisibility(View.VISIBLE);
                }

                // The hidden prices keep their space, so the row's layout matches the priced rows.
                weeklyCostText.setVisibility(View.INVISIBLE);
                originalCostText.setVisibility(View.INVISIBLE);

                regularCostText.setVisibility(View.VISIBLE);
                giftBoxView.setVisibility(View.GONE);
            }

            // The tap reports the position captured at this bind with the full options list.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSelect(options, position);
                    }
                }
            });

        }
    }


}
