package app.output

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity.DashboardScreenActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.draranor.audio_video_noise_reducer.R
import com.google.android.material.tabs.TabLayout
import medialist.MediaListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The output files screen over a stand-in MediaStore: list, open, select, share, delete.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OutputScreenFragmentTest {

    /** Rows of the fake MediaStore: id, name, relative path, date modified. */
    class FakeMediaStore : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0

        override fun query(uri: Uri, p: Array<out String>?, selection: String?, a: Array<out String>?, sort: String?): Cursor {
            selections += selection.orEmpty()
            sortOrders += sort.orEmpty()
            val video = !uri.toString().contains("audio")
            val cursor = MatrixCursor(arrayOf("_id", "_display_name", "_size", "duration", "relative_path"))
            rows.filter { it.second.endsWith(".mp4") == video }.sortedByDescending { it.third }
                .forEach { cursor.addRow(arrayOf(it.first, it.second, 2048L, 1000L, if (video) "Movies/NoiseReducer/" else "Music/NoiseReducer/")) }
            return cursor
        }

        /** MediaStore.createDeleteRequest: answers with the system's confirmation screen. */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            val uris = extras!!.getParcelable<android.content.ClipData>("clip_data")!!
            deleteRequests += (0 until uris.itemCount).map { uris.getItemAt(it).uri }
            val confirm = PendingIntent.getActivity(context, 0, Intent("confirm.delete"), PendingIntent.FLAG_IMMUTABLE)
            return Bundle().apply { putParcelable("result", confirm) }
        }

        companion object {
            val rows = ArrayList<Triple<Long, String, Long>>()
            val selections = ArrayList<String>()
            val sortOrders = ArrayList<String>()
            val deleteRequests = ArrayList<Uri>()
        }
    }

    private lateinit var host: DashboardScreenActivity
    private lateinit var screen: OutputScreenFragment

    @Before
    fun setUp() {
        FakeMediaStore.rows.clear(); FakeMediaStore.selections.clear(); FakeMediaStore.sortOrders.clear()
        FakeMediaStore.deleteRequests.clear()
        FakeMediaStore.rows += listOf(
            Triple(1L, "old.mp3", 100L), Triple(2L, "new.mp3", 200L),
            Triple(3L, "clip.mp4", 300L), Triple(4L, "film.mp4", 400L)
        )
        Robolectric.buildContentProvider(FakeMediaStore::class.java).create(MediaStore.AUTHORITY)
    }

    private fun grantStorage() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        .grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)

    private fun open() {
        host = Robolectric.buildActivity(DashboardScreenActivity::class.java).setup().get()
        host.findViewById<TabLayout>(R.id.tlDashboardViewPager).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen = host.supportFragmentManager.fragments.first { it is OutputScreenFragment } as OutputScreenFragment
    }

    /** Runs the main looper until the condition holds; the list is queried on a worker thread. */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition() || System.currentTimeMillis() > deadline) return
            Thread.sleep(20)
        }
    }

    private fun shownList() = screen.childFragmentManager.findFragmentById(R.id.childFragmentContainer) as MediaListFragment?

    private fun list(): MediaListFragment {
        waitUntil { shownList()?.media != null }
        return shownList()!!
    }

    private fun rows(list: MediaListFragment): List<View> {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.rvMediaList)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /** Taps an item of the action mode's bar. */
    private fun actionItem(id: Int) {
        fun find(v: View): ActionMenuItemView? = when (v) {
            is ActionMenuItemView -> v.takeIf { it.itemData.itemId == id }
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(host.window.decorView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun name(row: View) = row.findViewById<TextView>(R.id.tvName).text.toString()

    @Test
    fun deniedForGoodTheRationaleLeadsToSettingsAndTheListShowsOnReturn() {
        open()
        val asked = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO), asked.requestedPermissions.toList())
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1, -1))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Open settings", dialog.findViewById<TextView>(R.id.tvAllow).text.toString())
        dialog.findViewById<View>(R.id.llBtnAllow).performClick()
        val settings = shadowOf(host).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)

        grantStorage()
        shadowOf(host).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(2, list().media!!.size)
    }

    @Test
    fun listsOutputFilesNewestFirstAndOpensOneInAViewer() {
        grantStorage(); open()
        val tabs = host.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Denoised audio", "Denoised video"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val audio = list()
        assertEquals(listOf("new.mp3", "old.mp3"), rows(audio).map(::name))
        assertTrue(FakeMediaStore.selections.last().contains("Music/NoiseReducer"))
        assertEquals("date_modified DESC", FakeMediaStore.sortOrders.last())

        rows(audio)[0].performClick()
        val view = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("audio/*", view.type)
        assertEquals("content://media/external/audio/media/2", view.data.toString())

        tabs.getTabAt(1)!!.select()
        val video = list()
        assertTrue(video !== audio)
        assertEquals(listOf("film.mp4", "clip.mp4"), rows(video).map(::name))
        assertTrue(FakeMediaStore.selections.last().contains("Movies/NoiseReducer"))
    }

    @Test
    fun selectedVideosAreSharedAsVideoAndSelectAllWorksAgain() {
        grantStorage(); open()
        host.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val video = list()
        rows(video)[0].performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        actionItem(R.id.actionSelectAll)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, screen.getSelectedMedia().value!!.size)
        assertTrue(rows(video).all { it.isActivated })

        actionItem(R.id.itemActionShare)
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("video/*", send.type)
        assertEquals(2, send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)

        // A new selection after the share: select all selects everything again.
        rows(video)[1].performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        actionItem(R.id.actionSelectAll)
        assertEquals(2, screen.getSelectedMedia().value!!.size)
    }

    @Test
    fun deletingAsksTheSystemAndReloadsTheList() {
        grantStorage(); open()
        val audio = list()
        rows(audio)[1].performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        actionItem(R.id.itemActionDelete)
        waitUntil { FakeMediaStore.deleteRequests.isNotEmpty() }
        assertEquals(listOf(Uri.parse("content://media/external/audio/media/1")), FakeMediaStore.deleteRequests)

        // The user confirms in the system's dialog, which deletes the file.
        val confirm = shadowOf(host).nextStartedActivityForResult
        assertEquals(120, confirm.requestCode)
        FakeMediaStore.rows.removeAll { it.first == 1L }
        shadowOf(host).receiveResult(confirm.intent, Activity.RESULT_OK, null)
        waitUntil { audio.media!!.size == 1 }
        assertEquals(listOf("new.mp3"), rows(audio).map(::name))
    }
}
