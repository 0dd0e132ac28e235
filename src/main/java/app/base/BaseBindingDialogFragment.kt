/*
 * Subclasses pass their binding's inflate function. The binding lives from onCreateView to
 * onDestroyView, and in onViewCreated initializeData always runs before bindViews, so views can
 * use the loaded data. Listeners keep insertion order and hold no duplicates.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet with a view binding and a set of listeners of type L. initializeData and then
 * bindViews run once the view exists.
 */
abstract class BaseBindingDialogFragment<VB : ViewBinding, L>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BottomSheetDialogFragment() {
    private var _binding: VB? = null
    /**
     * Throws NullPointerException when read outside the view's lifetime.
     */
    val binding: VB get() = _binding!!
    private val listeners = LinkedHashSet<L>()

    open fun initializeData() {}

    open fun bindViews() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeData()
        bindViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun addListener(listener: L) {
        listeners.add(listener)
    }

    fun removeListener(listener: L) {
        listeners.remove(listener)
    }

    fun withListener(block: (L) -> Unit) {
        // Iterates over a copy, so a listener may add or remove listeners, itself included, during
        // the call without a ConcurrentModificationException.
        ArrayList(listeners).forEach(block)
    }
}
