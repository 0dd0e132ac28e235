package com.draranor.noisereducer.ui.screens.splashScreen.view.activity;

import androidx.lifecycle.ViewModelProvider;

import common.AndroidViewModelFactory;
import common.BaseActivity;

import app.binding.SplashScreenBinding;

import hb.a0_2;
import hb.h_2;
import hb.i_2;

import startup.AppInitializer;

import tb.a_2;
import tb.l_2;

import ub.k_2;
import ub.m_2;

import app.splash.SplashScreenViewModel;

public final class SplashScreenActivity extends BaseActivity<SplashScreenBinding> {

    private final h_2 viewModel;

    public SplashScreenActivity() {
        super(ActivityInflater.INSTANCE);
        viewModel = i_2.b(new ViewModelInitializer());
    }

    private void observeViewModelState() {
        getViewModel().getNavigationReady().observe(SplashScreenActivity.this, new ViewModelObserver()::b);
    }

    // Creates the view model on first access
    final class ViewModelInitializer extends m_2<SplashScreenViewModel> implements a_2<SplashScreenViewModel> {

        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final SplashScreenViewModel k() {
            // The provider is scoped to this activity, so the same view model is returned across
            // configuration changes.
            return new ViewModelProvider(SplashScreenActivity.this, new AndroidViewModelFactory(SplashScreenActivity.this.getApplication())).get(SplashScreenViewModel.class);
        }
    }

    final class ViewModelObserver extends m_2 implements l_2 {
        ViewModelObserver() {
            super(1);
        }

        public final void onValueChanged(Boolean bool) {
            // Only a value that passes the check against Boolean.TRUE moves on; false or null is
            // ignored.
            if (k_2.a(bool, Boolean.TRUE)) {
                SplashScreenActivity splashScreenActivity = SplashScreenActivity.this;
                splashScreenActivity.getViewModel().startNextScreen(SplashScreenActivity.this);
            }
        }

        @Override
        public Object b(Object obj) {
            onValueChanged((Boolean) obj);
            return a0_2.a;
        }
    }

    private final SplashScreenViewModel getViewModel() {
        return (SplashScreenViewModel) this.viewModel.getValue();
    }

    @Override
    public void initialize() {

        // finish() does not return early, so the initializer and the observer below still run for
        // a non-root launch.
        if (!isTaskRoot()) {
            getViewModel().handleIntentData(this, getIntent().getDataString());
            finish();
        }

        // Uses the application context, which outlives this activity.
        AppInitializer.INSTANCE.initialize(getApplicationContext());

        observeViewModelState();
    }
}
