/*
 * Runs the splash screen. The base class receives the binding inflater, and the view model is
 * built lazily through a ViewModelProvider on first use. setUpViews opens the intent's data link
 * and finishes when the activity is not the task root. It then initializes the app and observes
 * the view model's ready flag, opening the dashboard once the flag is true.
 */
package com.draranor.noisereducer.ui.screens.splashScreen.view.activity;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;
import base.ViewModelFactory;

import app.binding.SplashScreenBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import startup.AppInitializer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.splash.SplashScreenViewModel;

public final class SplashScreenActivity extends BaseActivity<SplashScreenBinding> {

    /**
     * Holds a kotlin Lazy whose value ViewModelInitializer builds on first getValue; getViewModel
     * casts it.
     */
    private final Lazy viewModel;

    public SplashScreenActivity() {
        super(ActivityInflater.INSTANCE);
        viewModel = LazyKt.lazy(new ViewModelInitializer());
    }

    private void observeViewModelState() {
        getViewModel().getReady().observe(SplashScreenActivity.this, new ViewModelObserver()::invoke);
    }

    // Creates the view model on first access
    final class ViewModelInitializer extends Lambda<SplashScreenViewModel> implements Function0<SplashScreenViewModel> {

        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final SplashScreenViewModel invoke() {
            return new ViewModelProvider(SplashScreenActivity.this, new ViewModelFactory(SplashScreenActivity.this.getApplication())).get(SplashScreenViewModel.class);
        }
    }

    final class ViewModelObserver extends Lambda implements Function1 {
        ViewModelObserver() {
            super(1);
        }

        public final void onValueChanged(Boolean bool) {
            // areEqual treats null like false, so only an explicit TRUE opens the dashboard.
            if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
                getViewModel().openDashboard(SplashScreenActivity.this);
            }
        }

        @Override
        public Object invoke(Object obj) {
            onValueChanged((Boolean) obj);
            return Unit.INSTANCE;
        }
    }

    private final SplashScreenViewModel getViewModel() {
        return (SplashScreenViewModel) this.viewModel.getValue();
    }

    @Override
    public void setUpViews() {

        if (!isTaskRoot()) {
            getViewModel().openLink(this, getIntent().getDataString());
            // finish does not return early, so initialization and observation below still run for
            // this instance.
            finish();
        }

        AppInitializer.INSTANCE.initialize(getApplicationContext());

        observeViewModelState();
    }
}
