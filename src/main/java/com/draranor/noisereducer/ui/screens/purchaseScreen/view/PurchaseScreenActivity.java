/*
 * Hosts the purchase screen. It reads product ids from the launching intent and builds a binding
 * and a presenter through the composition root. It then hands the binding to the presenter and
 * shows the binding's root view. Each lifecycle callback calls super first, then forwards to the
 * presenter.
 */
package com.draranor.noisereducer.ui.screens.purchaseScreen.view;

import android.os.Bundle;

import java.util.ArrayList;

import base.BaseActivity;
import presenters.PurchasePresenter;
import views.PurchaseScreenBinding;

public class PurchaseScreenActivity extends BaseActivity {

    private PurchaseScreenBinding binding;
    private PurchasePresenter presenter;
    private ArrayList<String> productIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // getStringArrayList returns null when the key is absent, so a non-null bundle without
            // this key replaces the empty default list with null.
            productIds = bundle.getStringArrayList("KEY_PRODUCT_IDS");
        }
        binding = getCompositionRoot().getViewFactory().create(null);
        presenter =  getCompositionRoot().createPurchasePresenter(productIds);
        presenter.bindView(binding);
        setContentView(binding.getRootView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is assigned in onCreate, which Android always runs before onStart,
        // onResume, onPause, onStop and onDestroy.
        presenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }
}
