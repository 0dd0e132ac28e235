package res

import com.draranor.audio_video_noise_reducer.R

object DrawableIds {
    val checkedIcon = R.drawable.mp_ic_checked
    val uncheckedIcon = R.drawable.mp_ic_unchecked
}
