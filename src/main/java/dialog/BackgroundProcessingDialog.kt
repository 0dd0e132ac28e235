/*
 * Shown through the companion's show, which does nothing when one is already showing. The checkbox
 * writes the stored preference directly, so the choice holds even if the dialog is then cancelled.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.binding.BackgroundProcessingDialogBinding
import app.util.BatteryOptimizationHelper
import app.util.PrefsManager

/**
 * Tells how to let processing go on in the background: the battery-optimisation steps for this
 * device and a button that opens the system settings.
 */
class BackgroundProcessingDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BackgroundProcessingDialogBinding.inflate(inflater)
        binding.content.text = BatteryOptimizationHelper.getInstructions(requireContext())
        // The preference stores the inverse: a checked box means the dialog may not show again.
        binding.doNotShowAgainCheckBox.isChecked = !PrefsManager.instance.canShowBackgroundEnableDialog()
        binding.doNotShowAgainCheckBox.setOnCheckedChangeListener { _, checked ->
            PrefsManager.instance.setCanShowBackgroundEnableDialog(!checked)
        }
        binding.positiveButton.setOnClickListener {
            BatteryOptimizationHelper.openBatterySettings(requireActivity())
            dismiss()
        }
        binding.cancelButton.setOnClickListener { dismiss() }
        return binding.root
    }

    companion object {
        const val TAG = "BackgroundProcessingDialog"

        fun show(fragmentManager: FragmentManager) {
            // Showing after the state is saved would throw, and a hit on the tag means a dialog is
            // already up; in both cases the call just returns.
            if (fragmentManager.findFragmentByTag(TAG) == null && !fragmentManager.isStateSaved) {
                BackgroundProcessingDialog().show(fragmentManager, TAG)
            }
        }
    }
}
