package res

import com.draranor.audio_video_noise_reducer.R

object StringIds {
    val firstTabTitle = R.string.mp_tab_all_files
    val secondTabTitle = R.string.mp_tab_selected
    val defaultTabTitle = R.string.mp_tab_other
}
