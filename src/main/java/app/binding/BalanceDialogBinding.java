/*
 * Binds a balance dialog layout rooted in a CardView. It exposes an OK button, a note, a title and
 * three pairs of text views, each pair made of a plain field and a Min field. inflate builds the
 * layout and passes the root to bind. bind looks up all nine children in a fixed order and
 * constructs the binding only after every lookup succeeds, so each public field of a returned
 * object is set and non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draranor.audio_video_noise_reducer.R;

public final class BalanceDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalAvailable;

  @NonNull
  public final TextView totalAvailableMin;

  @NonNull
  public final TextView totalPurchased;

  @NonNull
  public final TextView totalPurchasedMin;

  @NonNull
  public final TextView totalUsed;

  @NonNull
  public final TextView totalUsedMin;

  private BalanceDialogBinding(@NonNull CardView rootView, @NonNull TextView btnOk,
      @NonNull TextView note, @NonNull TextView title, @NonNull TextView totalAvailable,
      @NonNull TextView totalAvailableMin, @NonNull TextView totalPurchased,
      @NonNull TextView totalPurchasedMin, @NonNull TextView totalUsed,
      @NonNull TextView totalUsedMin) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.note = note;
    this.title = title;
    this.totalAvailable = totalAvailable;
    this.totalAvailableMin = totalAvailableMin;
    this.totalPurchased = totalPurchased;
    this.totalPurchasedMin = totalPurchasedMin;
    this.totalUsed = totalUsed;
    this.totalUsedMin = totalUsedMin;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. Keeping false there makes the returned view
    // the layout root, which is what bind needs, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_balance_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalanceDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed.
    // Views later in the list are never searched.
    missingId: {
      id = R.id.btnOkButton;
      // The TextView type comes from the generic return of findChildViewById and is only checked
      // when the result is assigned, so a view of another type with this id throws
      // ClassCastException.
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tvNote;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvTotalAvailable;
      TextView totalAvailable = ViewBindings.findChildViewById(rootView, id);
      if (totalAvailable == null) {
        break missingId;
      }

      id = R.id.tvTotalAvailableMin;
      TextView totalAvailableMin = ViewBindings.findChildViewById(rootView, id);
      if (totalAvailableMin == null) {
        break missingId;
      }

      id = R.id.tvTotalPurchased;
      TextView totalPurchased = ViewBindings.findChildViewById(rootView, id);
      if (totalPurchased == null) {
        break missingId;
      }

      id = R.id.tvTotalPurchasedMin;
      TextView totalPurchasedMin = ViewBindings.findChildViewById(rootView, id);
      if (totalPurchasedMin == null) {
        break missingId;
      }

      id = R.id.tvTotalUsed;
      TextView totalUsed = ViewBindings.findChildViewById(rootView, id);
      if (totalUsed == null) {
        break missingId;
      }

      id = R.id.tvTotalUsedMin;
      TextView totalUsedMin = ViewBindings.findChildViewById(rootView, id);
      if (totalUsedMin == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root must be a CardView or this cast
      // throws.
      return new BalanceDialogBinding((CardView) rootView, btnOk, note, title, totalAvailable,
          totalAvailableMin, totalPurchased, totalPurchasedMin, totalUsed, totalUsedMin);
    }
    // Converts the failing id into its resource name for the exception text; with tvNote missing,
    // the message ends in id/tvNote.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
