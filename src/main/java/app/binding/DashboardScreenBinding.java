/*
 * Binds the dashboard layout, whose root is a DrawerLayout holding a NavigationView, a TabLayout,
 * a ViewPager2 and a TextView. inflate builds the view tree and bind resolves the four children.
 * The drawer itself is the root, so drawerLayout and getRoot() return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.draranor.audio_video_noise_reducer.R;

public final class DashboardScreenBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView. bind takes it from the root directly instead of looking it up.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final ViewPager2 viewPager;

  private DashboardScreenBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView, @NonNull TabLayout tabLayout, @NonNull TextView versionText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.tabLayout = tabLayout;
    this.versionText = versionText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The drawer is taken from rootView because findChildViewById searches only below the root.
      // This cast runs before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException before any missing child is reported.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nvNavView;
      NavigationView navView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The tab strip and the pager are looked up separately; nothing in this class links tabs to
      // pages.
      id = R.id.tlDashboardViewPager;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.versionNameAndCode;
      TextView versionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.vpDashboardViewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DashboardScreenBinding((DrawerLayout) rootView, drawerLayout, navView, tabLayout,
          versionText, viewPager);
    }
    // Reports the first missing id in the order nvNavView, tlDashboardViewPager,
    // versionNameAndCode, vpDashboardViewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
