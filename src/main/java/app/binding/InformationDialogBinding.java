/*
 * Gives non-null access to an information dialog's card root, its top image, and its title,
 * message and OK texts. inflate builds the tree and passes it to bind, or callers can bind an
 * existing tree. bind checks the four children in a fixed order and throws naming the first one
 * that is absent, so no instance holds a missing view.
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

public final class InformationDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances exist only after bind has found all four child views.
   */
  private InformationDialogBinding(@NonNull CardView rootView, @NonNull ImageView topImage,
      @NonNull TextView messageText, @NonNull TextView okButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.topImage = topImage;
    this.messageText = messageText;
    this.okButton = okButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attachment happens below. attachToParent
    // set to true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_information_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The return at the end of this block is reached only when every lookup succeeds. Any null
    // result breaks out with id naming that view.
    missingId: {
      id = R.id.ivTopImage;
      ImageView topImage = ViewBindings.findChildViewById(rootView, R.id.ivTopImage);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView messageText = ViewBindings.findChildViewById(rootView, R.id.tvMessage);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tvOkButton;
      TextView okButton = ViewBindings.findChildViewById(rootView, R.id.tvOkButton);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      // The root itself must be a CardView. Another type fails with a ClassCastException after all
      // lookups pass.
      return new InformationDialogBinding((CardView) rootView, topImage, messageText, okButton, titleText);
    }
    // For example, if tvMessage is absent, id is R.id.tvMessage when the block is left, so the
    // message ends with id/tvMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
