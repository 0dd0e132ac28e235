/*
 * Runs the main dashboard screen. setUpViews initializes the app, builds the pager from an intent
 * flag, and wires the tab and drawer listeners. Drawer menu items either open dialogs or delegate
 * to AppActions, and every selection then closes the drawer. A loading flag pushed in through
 * updateTabVisibility hides the tabs and blocks back presses. Back presses with an empty back
 * stack first return to page 0, then need a second press within two seconds to finish. Activity
 * and permission results are passed on to the pager's current fragment.
 */
package com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.draranor.audio_video_noise_reducer.R;
import com.draranor.noisereducer.CustomApplication;
import com.draranor.noisereducer.data.model.User;

import app.binding.DashboardScreenBinding;
import app.dialog.ButtonClickListener;
import app.dialog.InformationDialog;
import app.util.AppHelper;
import app.util.SubscriptionManager;
import app.util.Navigator;

import ui.homescreen.DashboardView;

import base.BaseActivity;
import adapter.DashboardPagerAdapter;
import actions.AppActions;
import balance.BalanceDialogFragment;
import rating.RateUsHelper;
import startup.AppInitializer;

/**
 * Hosts the dashboard pager, its tabs, the navigation drawer and the
 * drawer's menu actions.
 */
public final class DashboardScreenActivity
        extends BaseActivity<DashboardScreenBinding>
        implements DashboardView, NavigationView.OnNavigationItemSelectedListener {

    // Taps on the version text needed to switch on the hidden setting.
    private static final int TAP_TARGET_COUNT = 15;

    public static final Companion companion = new Companion();

    /**
     * Created in setupViewPager, so it is null until then, and both result forwarders check it
     * first.
     */
    private DashboardPagerAdapter pagerAdapter;
    /**
     * Also created in setupViewPager; every menu branch that uses it checks for null first.
     */
    private AppActions appActions;
    private ViewPager2 viewPager;
    /**
     * Set by the first back press on page 0 and cleared 2000 ms later by a delayed task on
     * handler.
     */
    private boolean backPressedOnce;
    /**
     * Counts taps on the version text. It is reset on reaching the target, on every drawer menu
     * selection and on every drawer toggle, so all 15 taps must land between those events.
     */
    private int tapCount;
    /**
     * Starts FALSE so back handling works before updateTabVisibility is first called. It may later
     * hold null, which every check here treats as not loading.
     */
    private Boolean loadingState = Boolean.FALSE;

    /**
     * Bound to the main looper, so the delayed flag reset runs on the same thread as
     * onBackPressed, which reads the flag.
     */
    private final Handler handler =
            new Handler(Looper.getMainLooper());

    public DashboardScreenActivity() {
        // Passes the shared inflater function to the base class, which is typed on
        // DashboardScreenBinding, the type getBinding returns here.
        super(ActivityInflater.INSTANCE);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    private void bindListeners() {
        getBinding().versionText.setOnClickListener(view -> onLogoClick(this, view));

        getBinding().tabLayout.addOnTabSelectedListener(new TabSelectedListener());
    }

    private static void onLogoClick(DashboardScreenActivity activity, View view) {
        activity.onLogoTapped();
    }

    /**
     * A missing extras bundle or a missing PROCESS_STATUS_KEY both yield false for the adapter's
     * flag. The mediator is attached after the adapter is set, and it calls configureTab for each
     * tab.
     */
    private void setupViewPager() {
        viewPager = getBinding().viewPager;

        Bundle extras = getIntent().getExtras();
        boolean processStatus = extras != null
                ? extras.getBoolean("PROCESS_STATUS_KEY", false)
                : false;

        pagerAdapter = new DashboardPagerAdapter(this, processStatus);
        viewPager.setAdapter(pagerAdapter);

        new TabLayoutMediator(getBinding().tabLayout, viewPager,
                (tab, position) -> configureTab(DashboardScreenActivity.this, tab, position)).attach();

        getBinding().navView.setNavigationItemSelectedListener(this);
        appActions = new AppActions();
        getBinding().versionText.setText(
                getString(R.string.version_code_and_name,
                        "3.0.0",
                        43));
    }

    /**
     * Positions 0 and 1 get an icon and a title. Any other position returns before setText, so
     * that tab stays blank.
     */
    private static void configureTab(DashboardScreenActivity activity, TabLayout.Tab tab, int position) {
        int titleRes;
        switch (position) {
            case 0:
                tab.setIcon(R.drawable.ic_home_24);
                titleRes = R.string.home;
                break;
            case 1:
                tab.setIcon(R.drawable.ic_folder_24);
                titleRes = R.string.output_files;
                break;
            default:
                return;
        }

        tab.setText(activity.getString(titleRes));
    }

    private static void clearBackPressFlag(DashboardScreenActivity activity) {
        activity.backPressedOnce = false;
    }

    /**
     * For example, the 15th tap reaches TAP_TARGET_COUNT, resets the count to 0 and calls
     * connectBilling with true. A 16th tap then starts counting again from 1.
     */
    private void onLogoTapped() {
        tapCount++;
        if (tapCount >= TAP_TARGET_COUNT) {
            tapCount = 0;
            SubscriptionManager.instance.connectBilling(this, true);
        }
    }

    /**
     * Resetting tapCount here means choosing any drawer item restarts the hidden tap sequence.
     */
    private void closeDrawer() {
        tapCount = 0;
        getBinding().drawerLayout.closeDrawer(Gravity.START);
    }

    private void openRateUs(androidx.appcompat.app.AppCompatActivity activity) {
        // Rating is skipped entirely when isContextAlive returns false.
        if (!AppHelper.instance.isContextAlive(activity, null)) {
            return;
        }
        RateUsHelper.instance.rate(activity);
    }

    private void openPurchaseScreen() {
        Navigator.instance.openPurchaseScreen(this, null);
    }

    /**
     * Initialization runs before the pager is built. bindListeners comes last and adds its tab
     * listener to the tab layout the mediator has just filled.
     */
    @Override
    public void setUpViews() {
        AppInitializer.INSTANCE.initialize(getApplicationContext());
        setupViewPager();
        bindListeners();
    }

    /**
     * Every path, including an unmatched id, reaches closeDrawer and returns true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemBalance:
                // TRUE.equals treats a null loading value as not loading, so the balance dialog
                // opens in that case.
                if (Boolean.TRUE.equals(
                        SubscriptionManager.instance.isBalanceLoading())) {
                    // Shows a notice with a single OK button whose click dismisses the information
                    // dialog from this activity's fragment manager.
                    InformationDialog.Companion.newInstance(
                            getSupportFragmentManager(),
                            getString(R.string.balance_info),
                            getString(R.string.balance_loading_message),
                            R.drawable.ic_balance_24,
                            0,
                            getString(R.string.ok),
                            new ButtonClickListener() {
                                public void onClick() {
                                    InformationDialog.Companion.dismissExisting(DashboardScreenActivity.this.getSupportFragmentManager());
                                }
                            }
                    );
                } else {
                    new BalanceDialogFragment()
                            .show(getSupportFragmentManager(), "BalanceDialogFragment");
                }
                break;

            case R.id.itemWebVersion:
                if (appActions != null) {
                    appActions.openWebVersion(this);
                }
                break;

            case R.id.itemRateUs:
                openRateUs(this);
                break;

            case R.id.itemSendFeedBack:
                if (appActions != null) {
                    appActions.sendFeedback(this);
                }
                break;

            case R.id.itemMoreApps:
                if (appActions != null) {
                    appActions.openMoreApps(this);
                }
                break;

            case R.id.itemCopyright:
                InformationDialog.Companion dlg = InformationDialog.Companion;
                if (dlg != null) {
                    dlg.newInstance(
                            getSupportFragmentManager(),
                            getString(R.string.app_copyright),
                            getString(R.string.noise_reducer_copyright_information),
                            R.drawable.ic_copyright_24,
                            0,
                            getString(R.string.ok),
                            new ButtonClickListener() {
                                public void onClick() {
                                    InformationDialog.Companion.dismissExisting(DashboardScreenActivity.this.getSupportFragmentManager());
                                }
                            }
                    );
                }
                break;

            case R.id.itemPrivacyPolicy:
                InformationDialog.Companion.newInstance(
                        getSupportFragmentManager(),
                        getString(R.string.disclaimer),
                        getString(R.string.disclaimer_list),
                        R.drawable.ic_policy_24,
                        0,
                        CustomApplication.Companion.getInstance().getString(R.string.ok),
                        new ButtonClickListener() {
                            @Override
                            public void onClick() {
                                InformationDialog.Companion.dismissExisting(
                                        DashboardScreenActivity.this.getSupportFragmentManager());
                            }
                        });
                break;

            case R.id.itemHelp:
                InformationDialog.Companion.newInstance(
                        getSupportFragmentManager(),
                        getString(R.string.help),
                        getString(R.string.help_list),
                        R.drawable.ic_help_24,
                        0,
                        CustomApplication.Companion.getInstance().getString(R.string.ok),
                        new ButtonClickListener() {
                            @Override
                            public void onClick() {
                                InformationDialog.Companion.dismissExisting(
                                        DashboardScreenActivity.this.getSupportFragmentManager());
                            }
                        });
                break;

            case R.id.itemBackgroundProcessing:
                if (appActions != null) {
                    appActions.openBackgroundProcessing(this);
                }
                break;
        }

        closeDrawer();
        return true;
    }

    @Override
    public void updateTabVisibility(Boolean loading) {
        loadingState = loading;
        boolean hide = Boolean.TRUE.equals(loading);
        getBinding().tabLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results go only to the pager's current fragment. Nothing happens before the adapter
        // exists or when it reports no current fragment.
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While loading, back presses are swallowed and the screen cannot be left with back.
        if (Boolean.TRUE.equals(loadingState)) return;
        // The page and exit logic runs only with an empty back stack; otherwise the default back
        // handling applies.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Back from any page other than the first jumps to page 0 with no smooth scroll and
            // consumes the press.
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, false);
                return;
            }

            // A second back press within two seconds closes the screen.
            if (backPressedOnce) {
                finish();
            } else {
                backPressedOnce = true;
                Toast.makeText(this,
                        getResources().getString(R.string.back_press_to_exit),
                        Toast.LENGTH_SHORT).show();

                // For example, a press at t=0 sets the flag and a press at t=1.5 s finishes the
                // activity. A press at t=2.5 s finds the flag already cleared and counts as a
                // first press again.
                handler.postDelayed(() -> clearBackPressFlag(this), 2000);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded the same way as activity results; the request code and arrays are passed
        // unchanged.
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.onRequestPermissionsResult(
                        requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void refreshDrawerDetails() {
        // isDrawerOpen is read before any view changes. Header panels are switched only on the
        // branch where it returned false.
        boolean drawerOpen = getBinding().drawerLayout.isDrawerOpen(Gravity.START);
        // Any drawer toggle restarts the hidden tap count, whichever way the drawer moves.
        tapCount = 0;

        if (!drawerOpen) {
            // The comparison is by reference, so any value other than SUBSCRIBED, including null,
            // shows the free-user panel and hides the lifetime panel.
            if (User.Companion.getUserType().getValue() == User.Type.SUBSCRIBED) {
                getBinding().navView.getHeaderView(0)
                        .findViewById(R.id.clDetailsFreeUser)
                        .setVisibility(View.GONE);

                getBinding().navView.getHeaderView(0)
                        .findViewById(R.id.clDetailsLifeTime)
                        .setVisibility(View.VISIBLE);
            } else {
                getBinding().navView.getHeaderView(0)
                        .findViewById(R.id.clDetailsFreeUser)
                        .setVisibility(View.VISIBLE);

                getBinding().navView.getHeaderView(0)
                        .findViewById(R.id.clDetailsLifeTime)
                        .setVisibility(View.GONE);
            }

            getBinding().drawerLayout.openDrawer(Gravity.START);
        } else {
            // Acts as a toggle: an open drawer is closed and its header panels are left as they
            // are.
            getBinding().drawerLayout.closeDrawer(Gravity.START);
        }

    }

    @Override
    public void onPremiumClicked() {
        openPurchaseScreen();
    }

    @Override
    public void onRewardOfferDeclined() {
        openPurchaseScreen();
    }

}
