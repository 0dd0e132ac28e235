/*
 * Receives deep-link intents and passes their data string to Navigator. The view model is created
 * lazily and scoped to this activity through ViewModelProvider. setUpViews attaches the activity
 * to the view model, onResume lets the view model act on it, and the save and restore callbacks
 * route the Bundle through it. A new intent delivered to the running instance goes to Navigator,
 * and then the activity finishes.
 */
package com.draranor.noisereducer.ui.screens.deepLinkScreen;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;
import base.ViewModelFactory;

import app.binding.DeepLinkBinding;

import app.deeplink.DeepLinkViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import app.util.Navigator;

public final class DeepLinkActivity extends BaseActivity<DeepLinkBinding> {

    /**
     * Built on the first getViewModel call, so the view model is not created before the activity
     * has an Application.
     */
    private final Lazy viewModel;

    public DeepLinkActivity() {
        super(DeepLinkActivityBindingInflater.INSTANCE);
        viewModel = LazyKt.lazy(new Function0<DeepLinkViewModel>() {
            @Override
            public final DeepLinkViewModel invoke() {
                DeepLinkActivity deepLinkActivity = DeepLinkActivity.this;
                Application application = deepLinkActivity.getApplication();
                return new ViewModelProvider(deepLinkActivity, new ViewModelFactory(application)).get(DeepLinkViewModel.class);
            }
        });
    }

    private final DeepLinkViewModel getViewModel() {
        return (DeepLinkViewModel) viewModel.getValue();
    }


    @Override
    public void setUpViews() {
        getViewModel().attachActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent below returns the new intent's data and not
        // the data of the intent that started the activity.
        setIntent(intent);
        Navigator.instance.openDeepLink(this,getIntent().getDataString());
        finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        getViewModel().restoreState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getViewModel().handleActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        getViewModel().saveState(bundle);
    }
}
