/*
 * Starts FilePickerActivity with the wanted media type passed by enum name under MEDIA_TYPE, and
 * reads the picked media's Uri back from the result.
 */
package picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.result.contract.IntentResultContract
import com.brarazo.mediapicker.domain.enums.MediaType
import com.draranor.noisereducer.ui.screens.filePickerScreen.view.FilePickerActivity

/**
 * Opens the file picker for one media type; the result is the picked media's Uri, or null when
 * nothing was picked.
 */
class MediaPickerContract : IntentResultContract<MediaType, Uri?>() {
    override fun createIntent(context: Context, input: MediaType): Intent =
        Intent(context, FilePickerActivity::class.java).putExtra("MEDIA_TYPE", input.name)

    /**
     * Only RESULT_OK together with an EXTRA_MEDIA_URI string yields a Uri. Any other result code,
     * or a missing extra, gives null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.getStringExtra("EXTRA_MEDIA_URI")?.let(Uri::parse) else null
}
