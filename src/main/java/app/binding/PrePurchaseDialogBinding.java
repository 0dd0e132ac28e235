/*
 * Binds the pre-purchase dialog layout: a CardView root holding a cancel icon, purchase and
 * watch-ad LinearLayouts, and six TextViews for content, price, product title, package link, title
 * and ad label. inflate builds the tree and passes it to bind, or callers can bind an existing
 * tree. bind resolves every child in a fixed order and throws naming the first missing view, so
 * every field in a returned instance is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draranor.audio_video_noise_reducer.R;

public final class PrePurchaseDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final LinearLayout purchaseButton;

  @NonNull
  public final LinearLayout watchAdButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView productTitleText;

  @NonNull
  public final TextView seeAllPackagesText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView watchAdText;

  /**
   * Six TextView parameters appear in a row, so swapping two of them would still compile and put
   * text into the wrong view. The call in bind must keep this order.
   */
  private PrePurchaseDialogBinding(@NonNull CardView rootView, @NonNull ImageView cancelIcon,
      @NonNull LinearLayout purchaseButton, @NonNull LinearLayout watchAdButton,
      @NonNull TextView contentText, @NonNull TextView priceText,
      @NonNull TextView productTitleText, @NonNull TextView seeAllPackagesText,
      @NonNull TextView titleText, @NonNull TextView watchAdText) {
    this.rootView = rootView;
    this.cancelIcon = cancelIcon;
    this.purchaseButton = purchaseButton;
    this.watchAdButton = watchAdButton;
    this.contentText = contentText;
    this.priceText = priceText;
    this.productTitleText = productTitleText;
    this.seeAllPackagesText = seeAllPackagesText;
    this.titleText = titleText;
    this.watchAdText = watchAdText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrePurchaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build the root's layout parameters, and attachment is done
    // separately below. A true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.layout_pre_purchase_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrePurchaseDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each id is stored before its lookup, so a break on null leaves id pointing at the view that
    // was not found.
    missingId: {
      id = R.id.ivCancel;
      ImageView cancelIcon = ViewBindings.findChildViewById(rootView, R.id.ivCancel);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.llPurchaseButton;
      LinearLayout purchaseButton = ViewBindings.findChildViewById(rootView, R.id.llPurchaseButton);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.llWatchAdButton;
      LinearLayout watchAdButton = ViewBindings.findChildViewById(rootView, R.id.llWatchAdButton);
      if (watchAdButton == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView contentText = ViewBindings.findChildViewById(rootView, R.id.tvContent);
      if (contentText == null) {
        break missingId;
      }

      // The field name differs from the layout id. The search uses the id
      // tvProductPriceWithDuration, so renaming the field does not change which view is found.
      id = R.id.tvProductPriceWithDuration;
      TextView priceText = ViewBindings.findChildViewById(rootView, R.id.tvProductPriceWithDuration);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tvProductTitle;
      TextView productTitleText = ViewBindings.findChildViewById(rootView, R.id.tvProductTitle);
      if (productTitleText == null) {
        break missingId;
      }

      id = R.id.tvSeeAllPackages;
      TextView seeAllPackagesText = ViewBindings.findChildViewById(rootView, R.id.tvSeeAllPackages);
      if (seeAllPackagesText == null) {
        break missingId;
      }

      // tvTitle and tvContent are ids shared with the permission dialog layout. Each is resolved
      // only within this dialog's root.
      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvWatchAd;
      TextView watchAdText = ViewBindings.findChildViewById(rootView, R.id.tvWatchAd);
      if (watchAdText == null) {
        break missingId;
      }

      // The root must be a CardView. Another type throws a ClassCastException here, after all nine
      // lookups have passed.
      return new PrePurchaseDialogBinding((CardView) rootView, cancelIcon, purchaseButton,
          watchAdButton, contentText, priceText, productTitleText, seeAllPackagesText, titleText,
          watchAdText);
    }
    // For example, if llWatchAdButton is the first absent view, id holds R.id.llWatchAdButton at
    // the break, and the message ends with id/llWatchAdButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
