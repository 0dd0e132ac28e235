/*
 * The companion's show sets the text, icon and listener directly on a new instance and adds it
 * under one fixed tag, which dismiss then looks up. In the plain form, closing is left to the
 * listener's owner. The reward form wraps the listener, so each button closes the dialog before it
 * forwards the click.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.binding.ConfirmationDialogBinding
import com.draranor.audio_video_noise_reducer.R

/**
 * A two-button confirmation dialog. The buttons only report to the listener and the caller
 * dismisses, except in the reward offer's form.
 */
class ConfirmDialog : DialogFragment() {
    /**
     * These fields are set only by show, not through arguments.
     */
    private var title: String? = null
    private var message: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    @DrawableRes
    private var iconRes: Int = 0
    private var listener: ConfirmDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The LargeWidthDialog style is applied before the dialog window is created.
        setStyle(STYLE_NORMAL, R.style.LargeWidthDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ConfirmationDialogBinding.inflate(inflater, container, false)
        binding.title.text = title
        // An iconRes of 0 puts no drawable to the left of the title.
        binding.title.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        // A null message hides its view instead of showing an empty line.
        if (message == null) binding.message.visibility = View.GONE else binding.message.text = message
        binding.btnPositive.text = positiveText ?: getString(R.string.yes)
        binding.btnNegative.text = negativeText ?: getString(R.string.no)
        // Clicks only notify the listener; with a null listener, the buttons do nothing.
        binding.btnPositive.setOnClickListener { listener?.onPositiveClick() }
        binding.btnNegative.setOnClickListener { listener?.onNegativeClick() }
        return binding.root
    }

    companion object {
        private const val TAG = "ConfirmDialogFragment"

        fun show(
            fragmentManager: FragmentManager,
            title: String?,
            message: String?,
            @DrawableRes iconRes: Int,
            positiveText: String?,
            negativeText: String?,
            listener: ConfirmDialogListener?
        ): ConfirmDialog {
            val dialog = ConfirmDialog()
            dialog.title = title
            dialog.message = message
            dialog.iconRes = iconRes
            dialog.positiveText = positiveText
            dialog.negativeText = negativeText
            dialog.listener = listener
            // When the state is already saved, the dialog is not shown but is still returned,
            // never attached.
            if (!fragmentManager.isStateSaved) dialog.show(fragmentManager, TAG)
            return dialog
        }

        /** The reward offer's form: the negative button keeps its own text, and either button closes it. */
        fun show(
            fragmentManager: FragmentManager,
            title: String?,
            message: String?,
            @DrawableRes iconRes: Int,
            positiveText: String?,
            listener: ConfirmDialogListener?
        ): ConfirmDialog = show(fragmentManager, title, message, iconRes, positiveText, null, object : ConfirmDialogListener {
            override fun onPositiveClick() {
                // Closes first, then forwards the click to the caller's listener, if there is one.
                dismiss(fragmentManager)
                listener?.onPositiveClick()
            }

            override fun onNegativeClick() {
                dismiss(fragmentManager)
                listener?.onNegativeClick()
            }
        })

        fun dismiss(fragmentManager: FragmentManager) {
            // There is nothing to do when no ConfirmDialog holds the tag.
            val dialog = fragmentManager.findFragmentByTag(TAG) as? ConfirmDialog ?: return
            // After the state is saved, the dialog is left open.
            if (!fragmentManager.isStateSaved) dialog.dismiss()
        }
    }
}
