/*
 * Binds a bottom-sheet layout whose root is a FrameLayout and exposes its four text views. inflate
 * inflates the layout without attaching it, adds it to parent if asked, and hands the root to
 * bind. bind requires all four children before it constructs the binding, so a returned object
 * never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draranor.audio_video_noise_reducer.R;

public final class BrisaRaBottomSheetBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView audioLibrary;

  @NonNull
  public final TextView selectMediaDescription;

  @NonNull
  public final TextView selectOptionTitle;

  @NonNull
  public final TextView videoLibrary;

  private BrisaRaBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull TextView audioLibrary, @NonNull TextView selectMediaDescription,
      @NonNull TextView selectOptionTitle, @NonNull TextView videoLibrary) {
    this.rootView = rootView;
    this.audioLibrary = audioLibrary;
    this.selectMediaDescription = selectMediaDescription;
    this.selectOptionTitle = selectOptionTitle;
    this.videoLibrary = videoLibrary;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrisaRaBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout itself is returned. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_file_type_chooser_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrisaRaBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order tvAudioLibrary, tvSelectMediaDescription, tvSelectOptionTitle,
    // tvVideoLibrary. When several are missing, the exception names the first of these.
    missingId: {
      id = R.id.tvAudioLibrary;
      TextView audioLibrary = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (audioLibrary == null) {
        break missingId;
      }

      id = R.id.tvSelectMediaDescription;
      TextView selectMediaDescription = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (selectMediaDescription == null) {
        break missingId;
      }

      id = R.id.tvSelectOptionTitle;
      TextView selectOptionTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (selectOptionTitle == null) {
        break missingId;
      }

      id = R.id.tvVideoLibrary;
      TextView videoLibrary = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (videoLibrary == null) {
        break missingId;
      }

      // The FrameLayout cast happens last, after all four children are found; any other root type
      // throws ClassCastException.
      return new BrisaRaBottomSheetBinding((FrameLayout) rootView, audioLibrary,
          selectMediaDescription, selectOptionTitle, videoLibrary);
    }
    // The message carries the full resource name of the id that failed, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
