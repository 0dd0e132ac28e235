/*
 * Binds the premium-user info dialog layout: a CardView root with an image and four TextViews, one
 * of which serves as the okay control. inflate builds the tree and then calls bind, or callers can
 * bind an existing tree. bind checks all five children in a fixed order and throws naming the
 * first absent one, so a returned binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draranor.audio_video_noise_reducer.R;

public final class PremiumUserInfoDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView waveCrownImage;

  @NonNull
  public final TextView congratulationsText;

  @NonNull
  public final TextView okayButton;

  @NonNull
  public final TextView premiumUserText;

  @NonNull
  public final TextView alreadyPremiumText;

  /**
   * Four TextView parameters follow the image. A swapped pair still compiles, so the call in bind
   * must keep this order.
   */
  private PremiumUserInfoDialogBinding(@NonNull CardView rootView,
      @NonNull ImageView waveCrownImage, @NonNull TextView congratulationsText,
      @NonNull TextView okayButton, @NonNull TextView premiumUserText,
      @NonNull TextView alreadyPremiumText) {
    this.rootView = rootView;
    this.waveCrownImage = waveCrownImage;
    this.congratulationsText = congratulationsText;
    this.okayButton = okayButton;
    this.premiumUserText = premiumUserText;
    this.alreadyPremiumText = alreadyPremiumText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumUserInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only, and attachment happens below. A true
    // attachToParent needs a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.layout_premium_user_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumUserInfoDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The block is left either by the return at its end, once every lookup succeeds, or by a break
    // that leaves id set to the failed view.
    missingId: {
      id = R.id.ivWaveAndCrown;
      ImageView waveCrownImage = ViewBindings.findChildViewById(rootView, R.id.ivWaveAndCrown);
      if (waveCrownImage == null) {
        break missingId;
      }

      id = R.id.tvCongratulations;
      TextView congratulationsText = ViewBindings.findChildViewById(rootView, R.id.tvCongratulations);
      if (congratulationsText == null) {
        break missingId;
      }

      id = R.id.tvOkay;
      TextView okayButton = ViewBindings.findChildViewById(rootView, R.id.tvOkay);
      if (okayButton == null) {
        break missingId;
      }

      id = R.id.tvPremiumUser;
      TextView premiumUserText = ViewBindings.findChildViewById(rootView, R.id.tvPremiumUser);
      if (premiumUserText == null) {
        break missingId;
      }

      // The field name differs from the layout id. Lookup goes by R.id.tvYourAreAlready, whatever
      // the field is called.
      id = R.id.tvYourAreAlready;
      TextView alreadyPremiumText = ViewBindings.findChildViewById(rootView, R.id.tvYourAreAlready);
      if (alreadyPremiumText == null) {
        break missingId;
      }

      // The root must itself be a CardView, or this cast throws a ClassCastException even though
      // all children were found.
      return new PremiumUserInfoDialogBinding((CardView) rootView, waveCrownImage,
          congratulationsText, okayButton, premiumUserText, alreadyPremiumText);
    }
    // For example, if tvOkay is the first missing view, id is R.id.tvOkay and the message ends
    // with id/tvOkay. Later missing views are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
