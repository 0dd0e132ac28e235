/*
 * Wraps SplashScreenBinding.inflate as a three-argument Kotlin function object. It is kept as one
 * shared INSTANCE and passed to the splash activity's base class constructor. invoke casts its
 * untyped arguments and delegates to inflateBinding, which calls the static inflate.
 */
package com.draranor.noisereducer.ui.screens.splashScreen.view.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.SplashScreenBinding;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class ActivityInflater extends FunctionReferenceImpl implements Function3 {
    public static final ActivityInflater INSTANCE = new ActivityInflater();

    ActivityInflater() {
        // The arity 3, name and JVM signature only describe the referenced function; invoke does
        // not read them.
        super(3, SplashScreenBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/draranor/noisereducer/databinding/ActivitySplashScreenBinding;", 0);
    }

    public final SplashScreenBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return SplashScreenBinding.inflate(layoutInflater, viewGroup, attachToRoot);
    }

    @Override
    public Object invoke(Object inflater, Object viewGroup, Object attachToRoot) {
        // Casts three untyped arguments; attachToRoot must be a non-null Boolean or unboxing throws.
        return inflateBinding((LayoutInflater) inflater, (ViewGroup) viewGroup, ((Boolean) attachToRoot).booleanValue());
    }
}
