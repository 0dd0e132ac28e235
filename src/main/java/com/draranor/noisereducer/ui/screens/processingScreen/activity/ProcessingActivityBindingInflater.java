/*
 * Adapts ProcessingScreenBinding.inflate to the three-argument function type that BaseActivity
 * expects, and ProcessingActivity passes the shared INSTANCE to its super constructor.
 * BaseActivity calls invoke with untyped arguments, which are cast and forwarded to the typed
 * inflate.
 */
package com.draranor.noisereducer.ui.screens.processingScreen.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.ProcessingScreenBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class ProcessingActivityBindingInflater extends FunctionReferenceImpl implements Function3 {

    public static final ProcessingActivityBindingInflater INSTANCE = new ProcessingActivityBindingInflater();

    ProcessingActivityBindingInflater() {
        // Arity 3 and this JVM signature must match
        // ProcessingScreenBinding.inflate(LayoutInflater, ViewGroup, boolean).
        super(3, ProcessingScreenBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lapp/binding/ProcessingScreenBinding;", 0);
    }

    public final ProcessingScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return ProcessingScreenBinding.inflate(layoutInflater, viewGroup, attachToRoot);
    }

    @Override
    public Object invoke(Object inflater, Object viewGroup, Object attachToRoot) {
        // Arguments of the wrong type fail with ClassCastException, and a null third argument
        // throws when it is unboxed.
        return inflate((LayoutInflater) inflater, (ViewGroup) viewGroup, ((Boolean) attachToRoot).booleanValue());
    }

}
