/*
 * Binds an already-inflated loader section: a GIF image view and a hint text under a
 * ConstraintLayout root. There is no inflate method, so the view must come from elsewhere, as when
 * HomeScreenBinding passes its layoutLoading view here. Both rootView and rootContainer refer to
 * that same root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draranor.audio_video_noise_reducer.R;

import pl.droidsonroids.gif.GifImageView;

public final class LoaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, exposed publicly so callers can work on the root without calling
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final GifImageView loaderImage;

  @NonNull
  public final TextView hintText;

  private LoaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull GifImageView loaderImage,
      @NonNull TextView hintText) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.loaderImage = loaderImage;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with a
      // ClassCastException even when both children exist.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.ivLoader;
      GifImageView loaderImage = ViewBindings.findChildViewById(rootView, R.id.ivLoader);
      if (loaderImage == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView hintText = ViewBindings.findChildViewById(rootView, R.id.tvHint);
      if (hintText == null) {
        break missingId;
      }

      return new LoaderViewBinding((ConstraintLayout) rootView, rootContainer, loaderImage,
          hintText);
    }
    // The message names the first missing view. For example, if only tvHint is absent, it ends
    // with id/tvHint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
