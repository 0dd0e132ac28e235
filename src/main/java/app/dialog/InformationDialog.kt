/*
 * Shows a one-button message dialog whose title, message, button label, icon and listener are
 * stored by configure before the fragment is shown. newInstance builds, configures and shows it
 * under a fixed tag that dismissExisting later looks up. setupContent copies the stored values
 * into the binding, wires the button and hides unused views. iconMode chooses between a drawable
 * beside the title and a centered layout with a top image.
 */
package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentManager
import app.base.BaseBindingDialog
import app.binding.InformationDialogBinding
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.CustomApplication

/**
 * a simple message/info dialog with a positive button only
 *
 */
class InformationDialog :
    BaseBindingDialog<InformationDialogBinding>(InformationDialogBinding::inflate) {

    // title, message, buttonText are to be nullable and any of them can be null
    private var title: String? = null
    private var message: String? = null
    private var buttonText: String? = null

    private @DrawableRes
    var iconRes: Int = 0;

    // 0 - side icon next to the title, otherwise top icon
    private var iconMode: Int = 0

    private var listener: ButtonClickListener? = null;

    override fun setupContent() {
        bindViews()
        bindClickListener()
        hideEmptyViews()
    }

    private fun bindClickListener() {
        binding.okButton.setOnClickListener {
            // Taps that isRecentlyClicked reports as recent are dropped, and markClicked records
            // this one, so a quick double tap reaches the listener once.
            if (isRecentlyClicked()) return@setOnClickListener
            markClicked()
            listener?.onClick()
        }
    }

    private fun bindViews() {
        binding.titleText.text = title
        binding.messageText.text = message
        binding.okButton.text = buttonText
        if (iconMode == 0)
            binding.titleText.setCompoundDrawablesWithIntrinsicBounds(
                iconRes, 0,0,0
            )
        else {
            binding.topImage.setImageResource(iconRes)
            binding.titleText.gravity = Gravity.CENTER
            binding.messageText.gravity = Gravity.CENTER
            // Top-icon mode reassigns layoutParams so a 20-pixel top margin separates the title
            // from the image; the cast requires the parent to use margin params.
            binding.titleText.layoutParams = (binding.titleText.layoutParams as ViewGroup.MarginLayoutParams)
                .apply {
                    setMargins(0, 20, 0, 0)
                }
        }
    }

    private fun hideEmptyViews() {
        // configure replaces a null title with a default string, so the title is hidden only if
        // configure never ran; message has no default.
        if (title == null) binding.titleText.visibility = View.GONE
        if (message == null) binding.messageText.visibility = View.GONE
        if (iconMode == 0) binding.topImage.visibility = View.GONE
    }

    companion object {
        fun newInstance(
            fragmentManager: FragmentManager?,
            title: String?,
            message: String?,
            iconRes: Int,
            iconMode: Int,
            buttonText: String?,
            listener: ButtonClickListener?
        ): InformationDialog {
            val dialog = InformationDialog()
            dialog.configure(
                title, message, iconRes,
                iconMode, buttonText, listener
            )
            // A freshly built dialog is not visible yet, so it is shown whenever a manager is
            // given; with a null manager it is returned configured but unshown.
            if (fragmentManager != null && !dialog.isVisible)
                dialog.show(fragmentManager, "InformationDialogFragment")
            return dialog
        }

        fun dismissExisting(fragmentManager: FragmentManager?) {
            // Looks up the tag used in newInstance; a missing fragment or another type under that
            // tag is left alone.
            val dialog = fragmentManager?.findFragmentByTag("InformationDialogFragment")
            if (dialog !is InformationDialog)
                return
            if (fragmentManager != null && dialog.isVisible) {
                dialog.dismiss()
            }
        }
    }

    fun configure(
        title: String?,
        message: String?,
        iconRes: Int,
        iconMode: Int,
        buttonText: String?,
        listener: ButtonClickListener?
    ) {
        this.message = message
        this.iconRes = iconRes
        this.iconMode = iconMode
        this.title = title ?: CustomApplication.appContext.getString(R.string.title)
        this.buttonText = buttonText ?: CustomApplication.appContext.getString(R.string.ok)
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Takes effect here because DialogFragment builds its dialog after onCreate.
        setStyle(STYLE_NORMAL, R.style.LargeWidthDialog)
    }
}
