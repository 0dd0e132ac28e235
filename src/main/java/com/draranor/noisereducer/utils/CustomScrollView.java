/*
 * A scroll view whose size-change handling retries once after a failure. If the superclass call
 * throws, it clears the activity's current focus and calls it again. A second failure is reported
 * to Crashlytics instead of being rethrown.
 */
package com.draranor.noisereducer.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            super.onSizeChanged(w, h, oldw, oldh);
        }
        catch (Exception e1) {
            try {
                // Removing focus is a workaround
                Activity activity = (Activity) this.getContext();
                View focused = activity.getCurrentFocus();

                if (focused != null)
                    focused.clearFocus();

                // ...then just repeat and call again:
                super.onSizeChanged(w, h, oldw, oldh);

            } catch (Exception e2) {
                FirebaseCrashlytics.getInstance().recordException(e2);
            }
        }
    }
}
