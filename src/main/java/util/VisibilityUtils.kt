package util

import android.view.View

object VisibilityUtils {
    fun toVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE
}
