/*
 * Tab listener added by the dashboard that acts only on selection. When the selected tab has an
 * icon, it calls mutate so that drawable stops sharing state with other instances. Reselect and
 * unselect do nothing.
 */
package com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity;

import android.graphics.drawable.Drawable;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectedListener
        implements TabLayout.OnTabSelectedListener {

    TabSelectedListener() {
    }

    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void onTabSelected(TabLayout.Tab tab) {
        Drawable icon = tab.getIcon();
        if (icon != null) {
            icon.mutate();
        }
    }

    public void onTabUnselected(TabLayout.Tab tab) {
    }

}
