/*
 * Wraps a dialog layout whose root is a CardView and gives callers typed references to its two
 * text buttons, its check box and its four text views. Callers go through inflate, which hands off
 * to inflateAndAttach; that method inflates the layout and then calls bind, and bind can also be
 * called on its own for a view that is already inflated. bind resolves every child before it
 * builds the object, so a returned binding never has a null field, and a layout missing any of
 * these views fails inside bind rather than at first use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draranor.audio_video_noise_reducer.R;

public final class BackgroundProcessingDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final CheckBox doNotShowAgainCheckBox;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView doNotShowAgainText;

  @NonNull
  public final TextView title;

  private BackgroundProcessingDialogBinding(@NonNull CardView rootView,
      @NonNull TextView cancelButton, @NonNull TextView positiveButton,
      @NonNull CheckBox doNotShowAgainCheckBox, @NonNull TextView content,
      @NonNull TextView doNotShowAgainText, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.positiveButton = positiveButton;
    this.doNotShowAgainCheckBox = doNotShowAgainCheckBox;
    this.content = content;
    this.doNotShowAgainText = doNotShowAgainText;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundProcessingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so layout_
    // attributes on the root are not applied until the view is added somewhere.
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static BackgroundProcessingDialogBinding inflateAndAttach(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the returned view is the layout root rather than
    // parent. Passing parent still gives the root layout params that match that container.
    View root = inflater.inflate(R.layout.background_processing_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundProcessingDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches only the views beneath rootView. The cast throws
      // ClassCastException if the view found is not a TextView.
      TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      TextView positiveButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.cbDoNotShowAgain;
      CheckBox doNotShowAgainCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (doNotShowAgainCheckBox == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tvDoNotShowAgain;
      TextView doNotShowAgainText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (doNotShowAgainText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast to CardView only after all six children are found, so a root of any other
      // type throws ClassCastException here.
      return new BackgroundProcessingDialogBinding((CardView) rootView, cancelButton, positiveButton,
          doNotShowAgainCheckBox, content, doNotShowAgainText, title);
    }
    // getResourceName turns the numeric id into its full package:type/name form; if btnCancel is
    // absent, the message ends in id/btnCancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
