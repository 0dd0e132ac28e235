/*
 * Supplies the two dashboard pages to a ViewPager2 and lets the host find the page on screen.
 * getCurrentFragment needs the pager that onAttachedToRecyclerView stores.
 */
package adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.output.OutputScreenFragment;
import ui.homescreen.HomeScreenFragment;

/**
 * The dashboard's two pages: Home (0), which is told whether it was opened after a process, and
 * Output files (1).
 */
public final class DashboardPagerAdapter extends FragmentStateAdapter {

    private final FragmentActivity activity;
    private final boolean processStatus;
    private ViewPager2 viewPager;

    public DashboardPagerAdapter(FragmentActivity activity, boolean processStatus) {
        super(activity);
        this.activity = activity;
        this.processStatus = processStatus;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 gets the output page, and the count of 2 keeps positions to 0
        // and 1.
        if (position == 0) {
            HomeScreenFragment fragment = new HomeScreenFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("PROCESS_STATUS_KEY", processStatus);
            fragment.setArguments(arguments);
            return fragment;
        }
        return new OutputScreenFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // ViewPager2 hosts its RecyclerView as a direct child, so the parent is the pager; until
        // this runs, getCurrentFragment returns null.
        viewPager = (ViewPager2) recyclerView.getParent();
    }

    /**
     * The page now shown; FragmentStateAdapter tags each page's fragment "f" plus its item id.
     */
    public Fragment getCurrentFragment() {
        if (viewPager == null) {
            return null;
        }
        // The default item id equals the position, so page 1 is looked up under tag "f1"; the
        // result is null if that page has not been created yet.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("f" + getItemId(viewPager.getCurrentItem()));
    }
}
