/*
 * Wraps DashboardScreenBinding.inflate as a three-argument function object, with arity 3 and the
 * method signature passed to the base constructor. The one shared INSTANCE is handed to the
 * dashboard activity's base class. invoke casts its untyped arguments to inflater, parent and
 * attach flag, then delegates.
 */
package com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.DashboardScreenBinding;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class ActivityInflater extends FunctionReferenceImpl
        implements Function3 {
    public static final ActivityInflater INSTANCE =
            new ActivityInflater();

    ActivityInflater() {
        super(
                3,
                DashboardScreenBinding.class,
                "inflate",
                "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)"
                        + "Lcom/draranor/noisereducer/databinding/ActivityDashboardScreenBinding;",
                0
        );
    }

    public DashboardScreenBinding inflateBinding(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        return DashboardScreenBinding.inflate(
                inflater,
                parent,
                attachToParent
        );
    }

    @Override
    public Object invoke(Object p0, Object p1, Object p2) {
        // The third cast unboxes a Boolean, so a null attach flag cannot reach inflate.
        return inflateBinding(
                (LayoutInflater) p0,
                (ViewGroup) p1,
                (Boolean) p2
        );
    }
}
