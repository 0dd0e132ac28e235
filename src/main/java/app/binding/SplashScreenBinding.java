/*
 * Binds the splash screen layout rooted in a ConstraintLayout and exposes two ImageViews and two
 * TextViews. inflate inflates the layout without attaching it, adds it to parent when asked, and
 * passes the root to bind. bind finds all four children in order before it builds the binding, so
 * no field of a returned object is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draranor.audio_video_noise_reducer.R;

public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDraraNorWithLogo;

  @NonNull
  public final ImageView ivLogoIcon;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvDevelopBy;

  private SplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDraraNorWithLogo, @NonNull ImageView ivLogoIcon,
      @NonNull TextView tvAppName, @NonNull TextView tvDevelopBy) {
    this.rootView = rootView;
    this.ivDraraNorWithLogo = ivDraraNorWithLogo;
    this.ivLogoIcon = ivLogoIcon;
    this.tvAppName = tvAppName;
    this.tvDevelopBy = tvDevelopBy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the ConstraintLayout root for bind. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order is ivDraraNorWithLogo, ivLogoIcon, tvAppName, tvDevelopBy, so the earliest missing
    // one in this order is reported.
    missingId: {
      id = R.id.ivDraraNorWithLogo;
      // A view with this id that is not an ImageView throws ClassCastException here rather than
      // the missing-view exception.
      ImageView ivDraraNorWithLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDraraNorWithLogo == null) {
        break missingId;
      }

      id = R.id.ivLogoIcon;
      ImageView ivLogoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogoIcon == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvDevelopBy;
      TextView tvDevelopBy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDevelopBy == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new SplashScreenBinding((ConstraintLayout) rootView, ivDraraNorWithLogo, ivLogoIcon,
          tvAppName, tvDevelopBy);
    }
    // Converts the failing id to its resource name; with tvDevelopBy absent the message ends in
    // id/tvDevelopBy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
