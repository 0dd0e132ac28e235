/*
 * Binds the permission dialog layout: a CardView root with allow and do-not-allow LinearLayouts
 * and three TextViews. Callers can inflate with or without a parent, or bind an existing tree.
 * Both inflate forms end in bind, which checks every required child in a fixed order and throws
 * naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draranor.audio_video_noise_reducer.R;

public final class PermissionDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout allowButton;

  @NonNull
  public final LinearLayout doNotAllowButton;

  @NonNull
  public final TextView allowText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  /**
   * Three TextView parameters follow the two LinearLayouts. A swapped pair still compiles, so the
   * call in bind must match this order.
   */
  private PermissionDialogBinding(@NonNull CardView rootView, @NonNull LinearLayout allowButton,
      @NonNull LinearLayout doNotAllowButton, @NonNull TextView allowText,
      @NonNull TextView contentText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.allowButton = allowButton;
    this.doNotAllowButton = doNotAllowButton;
    this.allowText = allowText;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * A shortcut for inflating with no parent and no attachment, which leaves the new root detached
   * for the caller to place.
   */
  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater build layout parameters for the root, while attaching is
    // left to the next step. A true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups stop at the first null, so only one missing id is ever reported, even when several
    // views are absent.
    missingId: {
      id = R.id.llBtnAllow;
      LinearLayout allowButton = ViewBindings.findChildViewById(rootView, R.id.llBtnAllow);
      if (allowButton == null) {
        break missingId;
      }

      id = R.id.llBtnDoNotAllow;
      LinearLayout doNotAllowButton = ViewBindings.findChildViewById(rootView, R.id.llBtnDoNotAllow);
      if (doNotAllowButton == null) {
        break missingId;
      }

      id = R.id.tvAllow;
      TextView allowText = ViewBindings.findChildViewById(rootView, R.id.tvAllow);
      if (allowText == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView contentText = ViewBindings.findChildViewById(rootView, R.id.tvContent);
      if (contentText == null) {
        break missingId;
      }

      // This id is also used by the information and pre-purchase dialog layouts. It resolves here
      // only because the search is limited to this root.
      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      // The root must itself be a CardView, or this cast throws a ClassCastException after all
      // lookups have succeeded.
      return new PermissionDialogBinding((CardView) rootView, allowButton, doNotAllowButton,
          allowText, contentText, titleText);
    }
    // For example, if llBtnDoNotAllow is absent, id holds R.id.llBtnDoNotAllow when the block is
    // left, and the message ends with id/llBtnDoNotAllow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
