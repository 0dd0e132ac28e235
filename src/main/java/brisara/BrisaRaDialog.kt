/*
 * Shows a bottom sheet that offers an audio or a video choice and passes the tap to a
 * BrisaRaListener through the base class's withListener. While the dialog is started, the parent
 * fragment and the hosting context are each added as listeners if they implement BrisaRaListener,
 * and they are removed again in onStop. Click handlers are bound in bindViews.
 */
package brisara

import android.os.Bundle
import app.binding.BrisaRaBottomSheetBinding
import com.draranor.audio_video_noise_reducer.R
import app.base.BaseBindingDialogFragment

class BrisaRaDialog :
    BaseBindingDialogFragment<BrisaRaBottomSheetBinding, BrisaRaListener>(
        BrisaRaBottomSheetBinding::inflate
    ) {

    companion object {
        private val TAG = "FILE_TYPE_CHOOSER"
        fun getTag() = TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, or the bottom sheet style
        // would not be applied.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    /**
     * Each of the parent fragment and the context is checked on its own, so when both implement
     * BrisaRaListener, both are told.
     */
    private fun notifyListenerShown() {
        parentFragment?.let {
            if (it is BrisaRaListener) {
                addListener(it)
            }
        }

        context.let {
            if (it is BrisaRaListener) {
                addListener(it)
            }
        }
    }

    override fun bindViews() {
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.audioLibrary.setOnClickListener {
            withListener {
                it.onAudioSelected()
            }
        }
        binding.videoLibrary.setOnClickListener {
            withListener {
                it.onVideoSelected()
            }
        }
    }

    /**
     * Does the same two checks as notifyListenerShown but removes each one, so a listener is
     * dropped only if it is still a BrisaRaListener.
     */
    private fun notifyListenerHidden() {

        parentFragment?.let {
            if (it is BrisaRaListener) {
                removeListener(it)
            }
        }

        context.let {
            if (it is BrisaRaListener) {
                removeListener(it)
            }
        }

    }

    /**
     * Adding in onStart and removing in onStop keeps the parent and context registered only while
     * the dialog is started.
     */
    override fun onStart() {
        super.onStart()
        notifyListenerShown()
    }

    override fun onStop() {
        super.onStop()
        notifyListenerHidden()
    }

}
