/*
 * Binds a list item layout rooted in a ConstraintLayout. It exposes an inner ConstraintLayout, a
 * title, a border view and the root itself under the name container. bind looks up three children
 * and uses the root for container, so container and getRoot() refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draranor.audio_video_noise_reducer.R;

public final class FileFormatTypeListBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fileFormatTypeContainer;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView title;

  /**
   * Typed only as View, so any view class with this id passes the lookup.
   */
  @NonNull
  public final View border;

  private FileFormatTypeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fileFormatTypeContainer, @NonNull ConstraintLayout container,
      @NonNull TextView title, @NonNull View border) {
    this.rootView = rootView;
    this.fileFormatTypeContainer = fileFormatTypeContainer;
    this.container = container;
    this.title = title;
    this.border = border;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileFormatTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_format_type_list_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileFormatTypeListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clFileFormatTypeContainer;
      // Searched only beneath the root, so this is always an inner layout and never the root.
      ConstraintLayout fileFormatTypeContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fileFormatTypeContainer == null) {
        break missingId;
      }

      // Taken from rootView with no lookup, because findChildViewById does not match the root's
      // own id. A root of another type throws ClassCastException here, before title and border are
      // checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvTitle;
      TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewBorder;
      View border = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      // rootView and container receive the same object, cast twice.
      return new FileFormatTypeListBinding((ConstraintLayout) rootView, fileFormatTypeContainer,
          container, title, border);
    }
    // If fileFormatTypeContainer is present but viewBorder is not, the message ends in
    // id/viewBorder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
