/*
 * Holds typed, non-null references to the views of the option-chooser bottom sheet layout: a
 * RecyclerView and two TextViews under a ConstraintLayout root. Callers can get an instance from
 * inflate, which builds the view tree and passes it to bind. They can also call bind on a tree
 * they already have. bind finds every required child before it builds the object, so no
 * constructed binding ever holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draranor.audio_video_noise_reducer.R;

public final class FileTypesBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fileTypesList;

  @NonNull
  public final TextView mediaDescriptionText;

  @NonNull
  public final TextView optionTitleText;

  /**
   * Private, so the only way to get an instance is through bind, after all three views have been
   * found.
   */
  private FileTypesBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fileTypesList, @NonNull TextView mediaDescriptionText,
      @NonNull TextView optionTitleText) {
    this.rootView = rootView;
    this.fileTypesList = fileTypesList;
    this.mediaDescriptionText = mediaDescriptionText;
    this.optionTitleText = optionTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileTypesBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the inflater can build layout parameters for the root, and
    // attachment is left to the next step. A true attachToParent with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.fragment_output_option_chooser_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileTypesBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The return inside this block runs only when every lookup succeeds, so the code after the
    // block runs only after a break for a missing view.
    missingId: {
      id = R.id.rvFileTypesList;
      RecyclerView fileTypesList = ViewBindings.findChildViewById(rootView, R.id.rvFileTypesList);
      if (fileTypesList == null) {
        break missingId;
      }

      id = R.id.tvSelectMediaDescription;
      TextView mediaDescriptionText = ViewBindings.findChildViewById(rootView, R.id.tvSelectMediaDescription);
      if (mediaDescriptionText == null) {
        break missingId;
      }

      id = R.id.tvSelectOptionTitle;
      TextView optionTitleText = ViewBindings.findChildViewById(rootView, R.id.tvSelectOptionTitle);
      if (optionTitleText == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout. Any other view type fails here with a
      // ClassCastException, even after all three lookups pass.
      return new FileTypesBottomSheetBinding((ConstraintLayout) rootView, fileTypesList,
          mediaDescriptionText, optionTitleText);
    }
    // Only the first missing view in lookup order is reported. For example, if rvFileTypesList is
    // absent, id still equals R.id.rvFileTypesList and the message ends with id/rvFileTypesList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
