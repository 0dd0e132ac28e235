/*
 * Opens the media picker under Robolectric against a fake media provider registered under the
 * media authority. The provider's rows are keyed by table and reset before each test to two audio
 * entries. Audio, video and notification permissions are granted up front so that the picker
 * queries the provider instead of asking for access. open polls until the list has both adapter
 * items and laid-out children, because the rows arrive after setup returns; rowNames reads names
 * from the visible children only.
 */
package com.draranor.noisereducer.ui.screens.filePickerScreen.view

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.mediastore.FakeMediaProvider
import com.brarazo.mediapicker.data.model.AudioModel
import com.draranor.audio_video_noise_reducer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import mediapicker.SelectedFilesViewModel
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FilePickerActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
        FakeMediaProvider.rows.clear()
        // Each array is one result row in the fake provider's column order; the row with id 8
        // becomes the uri returned in the first test.
        FakeMediaProvider.rows["audio"] = listOf(
            arrayOf<Any?>(7, "voice note.mp3", 1000L, 2000L, "Music/", null, null),
            arrayOf<Any?>(8, "song.wav", 2000L, 65000L, "Music/", null, null)
        )
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.POST_NOTIFICATIONS
        )
    }

    private fun open(type: String): Activity {
        val intent = Intent(app, FilePickerActivity::class.java).putExtra("MEDIA_TYPE", type)
        val activity = Robolectric.buildActivity(FilePickerActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvMediaList)
        // Runs up to 300 rounds of 20 ms looper time plus a 10 ms sleep, about 9 s in all, then
        // returns the activity as it is.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if ((list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0) return activity
            Thread.sleep(10)
        }
        return activity
    }

    private fun rowNames(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rvMediaList)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvMediaName).text.toString() }
    }

    @Test
    fun pickingAnAudioReturnsItsUriAndCloses() {
        val activity = open("AUDIO")
        assertEquals(listOf("voice note.mp3", "song.wav"), rowNames(activity))

        val list = activity.findViewById<RecyclerView>(R.id.rvMediaList)
        // Position 1 is song.wav with id 8, so the returned uri ends in /8.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("content://media/external/audio/media/8",
            shadowOf(activity).resultIntent.getStringExtra("EXTRA_MEDIA_URI"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun videoGridOffersBrowsingAndReturnsTheDocumentPickersChoice() {
        // Video rows are read from the file table and carry width and height as strings.
        FakeMediaProvider.rows["file"] = listOf(arrayOf<Any?>(21, "clip.mp4", 5000L, 3000L, "Movies/", "640", "480"))
        val activity = open("VIDEO")
        assertEquals(listOf("clip.mp4"), rowNames(activity))
        // a cell of the three-column grid gives the name its whole width, below the thumbnail
        val cell = activity.findViewById<RecyclerView>(R.id.rvMediaList).getChildAt(0)
        val name = cell.findViewById<TextView>(R.id.tvMediaName)
        assertEquals(cell.width - cell.paddingLeft - cell.paddingRight, name.width)
        assertTrue(name.top >= cell.findViewById<View>(R.id.ivMediaThumb).bottom)
        activity.findViewById<View>(R.id.btnBrowse).performClick()
        // Browse starts the system document picker for a result, limited to video MIME types.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.action)
        assertEquals(listOf("video/*"), started.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())

        val document = "content://com.android.externalstorage.documents/document/primary%3AMovies%2Fclip.mp4"
        // The returned document uri must come back unchanged. The loop waits for the activity to
        // finish because the result is handled after this call returns.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(document)))
        repeat(300) {
            // return@repeat only skips to the next round, so once the activity is finishing the
            // remaining rounds pass without idling or sleeping.
            if (activity.isFinishing) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertTrue(activity.isFinishing)
        assertEquals(document, shadowOf(activity).resultIntent.getStringExtra("EXTRA_MEDIA_URI"))
    }

    @Test
    fun twoQuickSelectionsAreBothKept() {
        val selection = SelectedFilesViewModel()
        val songs = listOf(AudioModel("a.mp3", "content://media/external/audio/media/1"),
            AudioModel("b.mp3", "content://media/external/audio/media/2"))
        // The two selections are made back to back with no idle between them. After 200 ms and an
        // idle, both must be in the selected list in the order they were added.
        songs.forEach { selection.addToSelection(it, true) }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(songs, selection.getSelectedFiles().value)
    }
}
