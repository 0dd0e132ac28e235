package util

import com.draranor.noisereducer.ui.screens.processingScreen.activity.ProcessingActivity
import java.lang.ref.WeakReference

/**
 * The processing screen, as the ProcessingViewModel holds it without keeping it alive.
 */
class ProcessingViewModelListener(activity: ProcessingActivity) {
    val activity = WeakReference(activity)
}
