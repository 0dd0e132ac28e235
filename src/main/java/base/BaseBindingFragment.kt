/*
 * Subclasses pass their binding's inflate function. The binding exists from onCreateView until
 * onDestroyView, and isViewReady tells callers which side of that they are on. Listeners keep
 * insertion order without duplicates. The tap debounce uses CLICK_INTERVAL, which
 * BaseBindingDialog shares.
 */
package base

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment with a view binding, a set of host listeners of type L and a tap debounce.
 * onViewReady runs once the view exists.
 */
abstract class BaseBindingFragment<VB : ViewBinding, L>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {
    private var _binding: VB? = null
    /**
     * Throws NullPointerException outside the view's lifetime, so callbacks that can arrive later
     * should check isViewReady first.
     */
    val binding: VB get() = _binding!!
    private val listeners = LinkedHashSet<L>()
    private var lastClickTime = -CLICK_INTERVAL

    abstract fun onViewReady()

    fun isViewReady(): Boolean = _binding != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** True within CLICK_INTERVAL ms of the last blockClick. */
    fun isClickBlocked(): Boolean = SystemClock.elapsedRealtime() - lastClickTime < CLICK_INTERVAL

    fun blockClick() {
        lastClickTime = SystemClock.elapsedRealtime()
    }

    fun attachListener(listener: L) {
        listeners.add(listener)
    }

    fun detachListener(listener: L) {
        listeners.remove(listener)
    }

    fun notifyListener(block: (L) -> Unit) {
        // Iterates over a copy, so listeners may detach during the call.
        ArrayList(listeners).forEach(block)
    }

    companion object {
        const val CLICK_INTERVAL = 500L
    }
}
