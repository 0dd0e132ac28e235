/*
 * Adapts DeepLinkBinding.inflate to the three-argument Kotlin function type that BaseActivity
 * takes, so DeepLinkActivity can pass the single INSTANCE to its super constructor. invoke casts
 * the untyped arguments and forwards them to the typed inflate.
 */
package com.draranor.noisereducer.ui.screens.deepLinkScreen;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.DeepLinkBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class DeepLinkActivityBindingInflater extends FunctionReferenceImpl implements Function3 {

    public static final DeepLinkActivityBindingInflater INSTANCE = new DeepLinkActivityBindingInflater();


    DeepLinkActivityBindingInflater() {
        super(3, DeepLinkBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/draranor/noisereducer/databinding/ActivityDeepLinkBinding;", 0);
    }

    public final DeepLinkBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return DeepLinkBinding.inflate(layoutInflater, viewGroup, attachToRoot);
    }

    @Override
    public Object invoke(Object inflater, Object viewGroup, Object attachToRoot) {
        // The third argument must be a non-null Boolean, because unboxing a null throws; arguments
        // of the wrong type fail with ClassCastException.
        return inflate((LayoutInflater) inflater, (ViewGroup) viewGroup, ((Boolean) attachToRoot).booleanValue());
    }
}
