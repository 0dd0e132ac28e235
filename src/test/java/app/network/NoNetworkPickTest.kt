package app.network

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.mediastore.FakeMediaProvider
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.CustomApplication
import com.draranor.noisereducer.ui.screens.filePickerScreen.view.FilePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Picking a file while offline, before the noise model is ready: the picker says so and stays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoNetworkPickTest {

    @Test
    fun pickWithoutNetworkShowsTheNoInternetDialog() {
        val app: Application = ApplicationProvider.getApplicationContext()
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
        FakeMediaProvider.rows["audio"] = listOf(arrayOf<Any?>(7, "voice note.mp3", 1000L, 2000L, "Music/", null, null))
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The model status is process-wide; an earlier test may have left it ready (1).
        val status = CustomApplication.getInitStatus() as MutableLiveData<Int>
        val before = status.value
        status.value = 0
        try {
            pickAndSeeTheDialog(app)
        } finally {
            status.value = before
        }
    }

    private fun pickAndSeeTheDialog(app: Application) {

        val intent = Intent(app, FilePickerActivity::class.java).putExtra("MEDIA_TYPE", "AUDIO")
        val picker: AppCompatActivity = Robolectric.buildActivity(FilePickerActivity::class.java, intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rvMediaList)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (list.childCount == 0) Thread.sleep(10)
        }
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = picker.supportFragmentManager.findFragmentByTag("InformationDialogFragment") as DialogFragment
        val view = dialog.requireView()
        assertEquals(app.getString(R.string.no_internet), view.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ivTopImage).visibility)
        assertFalse(picker.isFinishing)
        view.findViewById<View>(R.id.tvOkButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(picker.supportFragmentManager.findFragmentByTag("InformationDialogFragment"))
    }
}
