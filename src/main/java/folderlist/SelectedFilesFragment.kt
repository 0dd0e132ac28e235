/*
 * Shows the empty-state layout only; selectAll does nothing, and back presses are never consumed.
 */
package folderlist

import androidx.fragment.app.Fragment
import com.draranor.audio_video_noise_reducer.R
import domain.SelectionHandler

/**
 * The "selected" page. The app picks a single file, so there is never a selection to list.
 */
class SelectedFilesFragment : Fragment(R.layout.mp_fragment_empty_state), SelectionHandler {
    override fun selectAll() {}

    override fun onBackPressed(): Boolean = false
}
