package com.draranor.noisereducer.ui.screens.splashScreen.view.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.SplashScreenBinding;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class ActivityInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Single shared instance, handed to BaseActivity by SplashScreenActivity.
     */
    public static final ActivityInflater INSTANCE = new ActivityInflater();

    ActivityInflater() {
        super(3, SplashScreenBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/draranor/noisereducer/databinding/ActivitySplashScreenBinding;", 0);
    }

    public final SplashScreenBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return SplashScreenBinding.inflate(layoutInflater, viewGroup, attachToRoot);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // Casts three untyped arguments; obj3 must be a non-null Boolean or unboxing throws.
        return inflateBinding((LayoutInflater) obj, (ViewGroup) obj2, ((Boolean) obj3).booleanValue());
    }
}
