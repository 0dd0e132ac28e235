/*
 * A dialog using the ThankYouDialog style that shows the thank_you_dialog layout and adds no
 * behavior of its own.
 */
package com.draranor.rating_module

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.draranor.audio_video_noise_reducer.R

class ThankYouDialog(context: Context) : Dialog(context, R.style.ThankYouDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.thank_you_dialog)
    }
}
