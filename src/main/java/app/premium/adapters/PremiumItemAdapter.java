/*
 * Binds a list of PremiumItem entries to rows that show each item's image and name. The
 * constructor keeps the caller's list itself, so the count and rows follow that list. Glide loads
 * each item's image URL into the row's image view when the row is bound.
 */
package app.premium.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.PremiumItem;

import com.bumptech.glide.Glide;
import com.draranor.audio_video_noise_reducer.R;

import java.util.ArrayList;

public class PremiumItemAdapter extends RecyclerView.Adapter<PremiumItemAdapter.ItemViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument; a null argument would make
     * getItemCount throw.
     */
    private ArrayList<PremiumItem>items = new ArrayList<>();
    private Context context;


    public PremiumItemAdapter(Context context, ArrayList<PremiumItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        PremiumItem item = items.get(position);
        // A recycled holder's image view gets the new request, which replaces the earlier load
        // into that view.
        Glide.with(context).load(item.getUrlImage()).into(holder.imageView);
        holder.nameView.setText(item.getName());
        holder.nameView.setTextColor(context.getResources().getColor(R.color.purchase_screen_text_color));
    }

    @Override
    public PremiumItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here, because RecyclerView adds row views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.premium_items_list_recycler, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ivItemImg);
            nameView = itemView.findViewById(R.id.tvItemName);
            // Clips the image to the view's outline, so a shaped background also shapes the image.
            imageView.setClipToOutline(true);
        }
    }
}
