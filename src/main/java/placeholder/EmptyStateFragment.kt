package placeholder

import androidx.fragment.app.Fragment
import com.draranor.audio_video_noise_reducer.R

/** A page with nothing to show. */
class EmptyStateFragment : Fragment(R.layout.mp_fragment_empty_state)
