/*
 * Binds the output screen layout, exposing an app bar, a tab layout, a toolbar, a FrameLayout for
 * child content, two icons and a title text as non-null fields. inflate builds the tree and hands
 * it to bind. bind looks up each child in a fixed order and throws naming the first one it cannot
 * find. The kebab menu, premium icon and media title use the same ids as HomeScreenBinding, but
 * each binding searches only within its own root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.draranor.audio_video_noise_reducer.R;

public final class OutputScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout childFragmentContainer;

  @NonNull
  public final ImageView kebabMenuIcon;

  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView mediaTitleText;

  /**
   * Two ImageView parameters sit next to each other, so swapping them would still compile. The
   * call in bind must keep this exact order.
   */
  private OutputScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout childFragmentContainer,
      @NonNull ImageView kebabMenuIcon, @NonNull ImageView premiumIcon,
      @NonNull TabLayout tabLayout, @NonNull ConstraintLayout toolbar,
      @NonNull TextView mediaTitleText) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.childFragmentContainer = childFragmentContainer;
    this.kebabMenuIcon = kebabMenuIcon;
    this.premiumIcon = premiumIcon;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.mediaTitleText = mediaTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutputScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout parameters, and attachment is done separately
    // below. attachToParent set to true requires a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.fragment_output_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutputScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup stores its id before searching, and any null result breaks out. The return at
    // the end of the block is the only exit that does not throw.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.childFragmentContainer;
      FrameLayout childFragmentContainer = ViewBindings.findChildViewById(rootView, R.id.childFragmentContainer);
      if (childFragmentContainer == null) {
        break missingId;
      }

      // This id is shared with the home screen layout. The lookup runs only under this root, so it
      // cannot pick up the other screen's icon.
      id = R.id.ivKebabMenuIcon;
      ImageView kebabMenuIcon = ViewBindings.findChildViewById(rootView, R.id.ivKebabMenuIcon);
      if (kebabMenuIcon == null) {
        break missingId;
      }

      id = R.id.ivPremium;
      ImageView premiumIcon = ViewBindings.findChildViewById(rootView, R.id.ivPremium);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabs);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvMediaTitle;
      TextView mediaTitleText = ViewBindings.findChildViewById(rootView, R.id.tvMediaTitle);
      if (mediaTitleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Another type fails with a ClassCastException after
      // every child lookup has passed.
      return new OutputScreenBinding((ConstraintLayout) rootView, appBarLayout,
          childFragmentContainer, kebabMenuIcon, premiumIcon, tabLayout, toolbar, mediaTitleText);
    }
    // For example, if tabs is the first missing view, id is R.id.tabs at the break and the message
    // ends with id/tabs. Later missing views are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
