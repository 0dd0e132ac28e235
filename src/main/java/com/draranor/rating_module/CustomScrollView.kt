/*
 * A ScrollView that, when a size change throws, clears the focused view of its host activity and
 * retries once. If the retry also throws, the error is logged rather than rethrown.
 */
package com.draranor.rating_module

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.ScrollView

class CustomScrollView(context: Context, attrs: AttributeSet) :
    ScrollView(context, attrs) {
    private val tag = "CustomScrollView"

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        try {
            super.onSizeChanged(w, h, oldw, oldh)
        } catch (e: Exception) {
            try {
                // If the context is not an Activity, this cast throws, and the inner catch logs
                // it.
                val activity = context as Activity
                val focusedView = activity.currentFocus
                focusedView?.clearFocus()
                super.onSizeChanged(w, h, oldw, oldh)
            } catch (e1: Exception) {
                Log.e(tag, "onSizeChanged: ", e1)
            }
        }
    }
}
