package app.base

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A centred dialog with a view binding and a tap debounce; setupContent runs once the view exists.
 * (The bottom sheets use BaseBindingDialogFragment instead.)
 */
abstract class ProcessingViewModelListener<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : DialogFragment() {
    private var _binding: VB? = null
    val binding: VB get() = _binding!!
    private var lastClickTime = -500L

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

    /** True within 500 ms of the last markClicked. */
    fun isRecentlyClicked(): Boolean = SystemClock.elapsedRealtime() - lastClickTime < 500L

    fun markClicked() {
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
