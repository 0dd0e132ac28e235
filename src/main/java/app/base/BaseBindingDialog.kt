/*
 * Subclasses pass their binding's inflate function. onCreateView stores the binding, onViewCreated
 * calls setupContent and onDestroyView drops it. Taps are debounced against the time markClicked
 * saved, using the interval shared with BaseBindingFragment.
 */
package app.base

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import base.BaseBindingFragment.Companion.CLICK_INTERVAL

/**
 * A centred dialog with a view binding and a tap debounce; setupContent runs once the view exists.
 * (The bottom sheets use BaseBindingDialogFragment instead.)
 */
abstract class BaseBindingDialog<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : DialogFragment() {
    private var _binding: VB? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding: VB get() = _binding!!
    /**
     * Starting one interval in the past makes isRecentlyClicked false for the first tap, even when
     * elapsedRealtime is near 0: 0 - (-500) is 500, which is not under 500.
     */
    private var lastClickTime = -CLICK_INTERVAL

    abstract fun setupContent()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** True within CLICK_INTERVAL ms of the last markClicked. */
    fun isRecentlyClicked(): Boolean = SystemClock.elapsedRealtime() - lastClickTime < CLICK_INTERVAL

    fun markClicked() {
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
