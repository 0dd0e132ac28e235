/*
 * Robolectric tests of the dashboard's home fragment: picking audio or video, the bad-file
 * dialogs, the sample players, restoring a finished run, and save-as with and without balance.
 * setUp grants the notification permission and registers FakeMediaProvider under the media
 * authority with one audio row. It also gives ShadowMediaPlayer a 2000 ms duration for the two
 * bundled samples. Most tests wait for the application's init status to reach 1, open the
 * dashboard through openHome and drive the import sheet through pickAudio. They then poll the job
 * file ProcessingInfoTracker.json and the activity's queue of started intents. waitFor mixes
 * looper idling with real sleeps so that work finished off the main thread gets posted and run.
 */
package ui.homescreen

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.mediastore.FakeMediaProvider
import app.util.PrefsManager
import app.util.SubscriptionManager
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.CustomApplication
import com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity.DashboardScreenActivity
import com.draranor.noisereducer.ui.screens.filePickerScreen.view.FilePickerActivity
import com.draranor.noisereducer.ui.screens.processingScreen.activity.ProcessingActivity
import com.draranor.noisereducer.ui.screens.purchaseScreen.view.PurchaseScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeScreenFragmentTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Its last segment, 7, matches the first value of the audio row in setUp, so the provider can
     * answer queries for this uri.
     */
    private val pickedUri = Uri.parse("content://media/external/audio/media/7")

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
        // The second value is the name that tvMediaTitle is expected to show after a good pick.
        FakeMediaProvider.rows["audio"] = listOf(arrayOf<Any?>(7, "voice note.mp3", 1000L, 2000L, "Music/", null, null))
        // Both bundled samples get a 2000 ms duration so their players can prepare; the
        // sample-player test later expects a seek bar max of 2000.
        for (raw in listOf(R.raw.sample_noisy, R.raw.sample_denoised)) {
            ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/$raw")),
                ShadowMediaPlayer.MediaInfo(2000, 0)
            )
        }
    }

    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(what: String, check: () -> Boolean) {
        // The budget is 15 s of real time. Each round advances the looper 50 ms and sleeps 10 ms,
        // so a check that never holds fails with the named wait instead of hanging.
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private lateinit var dashboard: ActivityController<DashboardScreenActivity>

    /**
     * processStatus is sent as PROCESS_STATUS_KEY; the restore tests pass true so that the home
     * screen loads the run saved in prefs.
     */
    private fun openHome(processStatus: Boolean = false): Pair<Activity, HomeScreenFragment> {
        val intent = Intent(app, DashboardScreenActivity::class.java).putExtra("PROCESS_STATUS_KEY", processStatus)
        // Kept in a field so eachNewResultPlaysOnItsOwnOnceReady can pause and resume the
        // dashboard.
        dashboard = Robolectric.buildActivity(DashboardScreenActivity::class.java, intent).setup()
        val activity = dashboard.get()
        lateinit var home: HomeScreenFragment
        waitFor("home screen") {
            val f = activity.supportFragmentManager.fragments.filterIsInstance<HomeScreenFragment>().firstOrNull()
            // Only a fragment whose view already exists counts, because callers read views from it
            // right away.
            f?.view?.let { home = f; true } ?: false
        }
        return activity to home
    }

    private fun text(fragment: Fragment, id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    private fun click(fragment: Fragment, id: Int) {
        fragment.requireView().findViewById<View>(id).performClick()
        // The 600 ms lets click effects, such as sheets shown by a fragment commit, settle before
        // the caller looks for them.
        idle(600)
    }

    /**
     * The cast throws if no fragment has the tag, so a missing sheet fails the test at once.
     */
    private fun sheet(home: Fragment, tag: String): DialogFragment =
        home.childFragmentManager.findFragmentByTag(tag) as DialogFragment

    private fun pickAudio(activity: Activity, home: HomeScreenFragment, uri: Uri = pickedUri) {
        // Metadata is always registered for pickedUri and never for uri. A different uri therefore
        // reaches the app with only what the test set up for it, such as the exception for the
        // corrupt pick.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, pickedUri), 9, "2000")
        click(home, R.id.cvImportFiles)
        val importSheet = sheet(home, "FILE_TYPE_CHOOSER")
        importSheet.requireView().findViewById<View>(R.id.tvAudioLibrary).performClick()
        idle()
        // nextStartedActivityForResult removes the picker start from the queue, so receiveResult
        // can answer it with the chosen uri under EXTRA_MEDIA_URI.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FilePickerActivity::class.java.name, started.intent.component!!.className)
        assertEquals("AUDIO", started.intent.getStringExtra("MEDIA_TYPE"))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("EXTRA_MEDIA_URI", uri.toString()))
    }

    /**
     * This is the job file written when a processing chain is queued; tests read its JSON, or
     * delete it between picks.
     */
    private val tracker get() = File(app.filesDir, "ProcessingInfoTracker.json")

    /** Waits for the denoise job of a good pick and takes its start of the processing screen. */
    private fun waitForDenoiseJob(activity: Activity) {
        waitFor("processing screen") {
            // nextStartedActivity removes the start it returns, so later checks see only later
            // starts; aRecreatedViewStartsTheDenoiseJobOnce relies on this.
            shadowOf(activity).nextStartedActivity?.component?.className == ProcessingActivity::class.java.name
        }
        waitFor("job file") { tracker.exists() && tracker.readText().contains("AUDIO_DENOISE") }
    }

    @Test
    fun pickedAudioShowsItsNameAndStartsTheDenoiseJob() {
        // Picks made before the status reaches 1 do not start the job at once, as the last test
        // shows.
        waitFor("model ready") { CustomApplication.getInitStatus().value == 1 }
        val (activity, home) = openHome()
        pickAudio(activity, home)

        waitFor("picked name") { text(home, R.id.tvMediaTitle) == "voice note.mp3" }
        waitFor("processing screen") {
            shadowOf(activity).peekNextStartedActivity()?.component?.className == ProcessingActivity::class.java.name
        }
        val json = File(app.filesDir, "ProcessingInfoTracker.json").readText()
        assertTrue(json.contains("AUDIO_DENOISE"))
        // The denoise step reads the WAV that the convert step writes.
        val wav = Regex("\"outputFileLocation\":\"([^\"]*/voice note\\.wav)\"").find(json)!!.groupValues[1]
        assertTrue(json.contains("\"inputFileLocation\":\"$wav\""))
    }

    @Test
    fun unreadablePickShowsTheBadFormatDialogFirstAndAfterAGoodPick() {
        waitFor("model ready") { CustomApplication.getInitStatus().value == 1 }
        val corrupt = Uri.parse("content://media/external/audio/media/99")
        // Every retriever call on this uri throws, which the app has to treat as an unreadable
        // file.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(app, corrupt), IllegalArgumentException("corrupt"))
        val (activity, home) = openHome()
        val errorDialog = { home.childFragmentManager.findFragmentByTag("InformationDialogFragment") as DialogFragment? }
        pickAudio(activity, home, corrupt)
        waitFor("error dialog") { errorDialog() != null }
        // The title stays on the bundled noisy sample, so a failed first pick replaces nothing.
        assertEquals(app.getString(R.string.sample_noisy_file_name), text(home, R.id.tvMediaTitle))
        errorDialog()!!.requireView().findViewById<View>(R.id.tvOkButton).performClick()
        idle()

        // After a good pick: a file that cannot be read, then one the app may no longer open.
        val denied = Uri.parse("content://media/external/audio/media/98").also { FakeMediaProvider.denied += it }
        for (bad in listOf(corrupt, denied)) {
            pickAudio(activity, home)
            waitForDenoiseJob(activity)
            // Deleting the job file after the good pick lets the assertFalse below prove that the
            // bad pick queued no new job.
            tracker.delete()
            pickAudio(activity, home, bad)
            waitFor("error dialog after a good pick") { errorDialog() != null }
            // The real sleep and the idle give a job started by mistake time to write the file
            // before the check.
            Thread.sleep(200)
            idle()
            assertFalse(tracker.exists())
            errorDialog()!!.requireView().findViewById<View>(R.id.tvOkButton).performClick()
            idle()
        }
    }

    @Test
    fun aRecreatedViewStartsTheDenoiseJobOnce() {
        waitFor("model ready") { CustomApplication.getInitStatus().value == 1 }
        val (activity, home) = openHome()
        // Detaching and then attaching destroys and recreates the view on the same fragment
        // instance; the pick that follows must still start the job only once.
        home.parentFragmentManager.beginTransaction().detach(home).commitNow()
        home.parentFragmentManager.beginTransaction().attach(home).commitNow()
        pickAudio(activity, home)
        waitForDenoiseJob(activity)
        // waitForDenoiseJob has already removed the first ProcessingActivity start. The extra idle
        // gives a duplicate start time to appear, and the queue must then be empty.
        idle(600)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withNothingDenoisedSaveIsRefusedAndThePlayButtonsToggleTheSamples() {
        val (_, home) = openHome()
        click(home, R.id.tvSaveAs)
        assertEquals(app.getString(R.string.please_denoise_a_file_fist), ShadowToast.getTextOfLatestToast())
        assertEquals(null, home.childFragmentManager.findFragmentByTag("OUTPUT_OPTION_CHOOSER"))
        // Playing the original must move the seek bar, whose max is the 2000 ms duration given in
        // setUp.
        click(home, R.id.tvPlayOriginal)
        assertEquals(app.getString(R.string.pause_original), text(home, R.id.tvPlayOriginal))
        val seekBar = home.requireView().findViewById<SeekBar>(R.id.sbMediaProgressBar)
        assertEquals(2000, seekBar.max)
        assertTrue(seekBar.progress > 0)
        // Starting the noiseless sample stops the original: its label goes back to play, and the
        // title switches to the denoised sample.
        click(home, R.id.tvPlayNoiseless)
        assertEquals(app.getString(R.string.pause_noiseless), text(home, R.id.tvPlayNoiseless))
        assertEquals(app.getString(R.string.play_original), text(home, R.id.tvPlayOriginal))
        assertEquals(app.getString(R.string.sample_denoised_file_name), text(home, R.id.tvMediaTitle))
        click(home, R.id.tvPlayNoiseless)
        assertEquals(app.getString(R.string.play_noiseless), text(home, R.id.tvPlayNoiseless))
    }

    /** A finished run: prefs name the picked file and the denoised WAV, as the processing job leaves them. */
    private fun finishedAudioRun(): File {
        // The file only has to exist; its 2000 ms duration comes from the ShadowMediaPlayer entry
        // added next, not from its bytes.
        val denoised = File(app.cacheDir, "noise_reduce_voice note.wav").apply { writeBytes(ByteArray(44)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(denoised.absolutePath), ShadowMediaPlayer.MediaInfo(2000, 0))
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, pickedUri), 9, "2000")
        PrefsManager.instance.setInputFileUri(pickedUri.toString())
        PrefsManager.instance.setInputFileName("voice note.mp3")
        // The WAV location and the final location both point at the same file for an audio run;
        // the video restore test later repoints the final one.
        PrefsManager.instance.setDenoiseWavFileLocation(denoised.absolutePath)
        PrefsManager.instance.setDenoiseFileLocation(denoised.absolutePath)
        PrefsManager.instance.setDenoiseFileName("noise_reduce_voice note.wav")
        PrefsManager.instance.setMediaFileType("AUDIO")
        return denoised
    }

    /** Save as with balance enough: the sheet offers [formatCount] formats; the first starts the job. */
    private fun saveAsFirstFormat(activity: Activity, home: HomeScreenFragment, formatCount: Int): String {
        // A large credit refresh makes save-as show the format sheet instead of the reward offer
        // that appears when the balance is 0.
        SubscriptionManager.instance.refreshCredits(app, 300000L)
        click(home, R.id.tvSaveAs)
        val formats = sheet(home, "OUTPUT_OPTION_CHOOSER").requireView().findViewById<RecyclerView>(R.id.rvFileTypesList)
        assertEquals(formatCount, formats.adapter!!.itemCount)
        // For audio, position 0 yields MP3, as the restored-run test's expected file name shows.
        formats.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("processing screen") {
            shadowOf(activity).peekNextStartedActivity()?.component?.className == ProcessingActivity::class.java.name
        }
        // Returns the job file as it was written when the processing screen was started.
        return tracker.readText()
    }

    @Test
    fun restoredRunPlaysTheDenoisedAudioAndSavesItAsMp3() {
        finishedAudioRun()
        val (activity, home) = openHome(processStatus = true)
        // A restored run starts playing the denoised file at once, so the noiseless button already
        // shows pause.
        assertEquals(app.getString(R.string.pause_noiseless), text(home, R.id.tvPlayNoiseless))
        assertEquals("noise_reduce_voice note.wav", text(home, R.id.tvMediaTitle))

        // Audio results offer 2 formats; the video restore test expects 7.
        val json = saveAsFirstFormat(activity, home, formatCount = 2)
        assertTrue(json.contains("SAVE_DENOISED_AUDIO"))
        assertTrue(json.contains("noise_reduce_voice note.mp3"))
    }

    @Test
    fun freeUserWithoutBalanceGetsTheRewardOfferInsteadOfTheFormats() {
        finishedAudioRun()
        val (activity, home) = openHome(processStatus = true)
        val balance = SubscriptionManager.instance
        // Spending the whole balance forces save-as to show the reward offer instead of the
        // formats.
        balance.useCredits(balance.balance)
        click(home, R.id.tvSaveAs)
        // The cast fails the test if the reward offer did not appear.
        val offer = home.childFragmentManager.findFragmentByTag("ConfirmDialogFragment") as DialogFragment
        assertEquals(null, home.childFragmentManager.findFragmentByTag("OUTPUT_OPTION_CHOOSER"))
        // No rewarded ad is ever ready here: watching one gives nothing.
        offer.requireView().findViewById<View>(R.id.btnPositive).performClick()
        idle()
        assertEquals(0L, balance.balance)
        assertEquals(null, home.childFragmentManager.findFragmentByTag("InformationDialogFragment"))
        assertEquals(null, home.childFragmentManager.findFragmentByTag("ConfirmDialogFragment"))

        click(home, R.id.tvSaveAs)
        val again = home.childFragmentManager.findFragmentByTag("ConfirmDialogFragment") as DialogFragment
        // Declining the offer must lead to the purchase screen.
        again.requireView().findViewById<View>(R.id.btnNegative).performClick()
        idle()
        assertEquals(null, home.childFragmentManager.findFragmentByTag("ConfirmDialogFragment"))
        assertEquals(PurchaseScreenActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun pickedVideoBuildsTheMergeChainAndShowsTheVideoPlayer() {
        val videoUri = Uri.parse("content://media/external/video/media/21")
        // A video row also fills the last two values, which the audio row leaves null.
        FakeMediaProvider.rows["video"] = listOf(arrayOf<Any?>(21, "clip.mp4", 5000L, 3000L, "Movies/", "640", "480"))
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, videoUri), 9, "3000")
        val (activity, home) = openHome()
        click(home, R.id.cvImportFiles)
        sheet(home, "FILE_TYPE_CHOOSER").requireView().findViewById<View>(R.id.tvVideoLibrary).performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("VIDEO", started.intent.getStringExtra("MEDIA_TYPE"))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("EXTRA_MEDIA_URI", videoUri.toString()))

        waitFor("picked name") { text(home, R.id.tvMediaTitle) == "clip.mp4" }
        // A video pick shows the video player view and hides the audio player.
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.pvExoPlayer).visibility)
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.clAudioPlayer).visibility)
        waitFor("job file") { File(app.filesDir, "ProcessingInfoTracker.json").exists() }
        val json = File(app.filesDir, "ProcessingInfoTracker.json").readText()
        // The processorType values are collected in file order, so the check also fixes the order
        // of the four steps.
        val steps = Regex("\"processorType\":\"([A-Z_]+)\"").findAll(json).map { it.groupValues[1] }.toList()
        assertEquals(listOf("VIDEO_DENOISE", "AUDIO_CONVERTOR", "DENOISE", "FILE_MERGER"), steps)
        // The merged output goes to cacheDir under the prefix video_noise_reduce_ followed by the
        // picked name.
        assertTrue(json.contains("\"outputFileNameAfterMerge\":\"" + app.cacheDir.absolutePath + "/video_noise_reduce_clip.mp4\""))
    }

    @Test
    fun restoredVideoRunPlaysInTheVideoPlayerAndSavesTheMergedVideo() {
        finishedAudioRun()
        // This repoints the final location at the merged video and the type at VIDEO, while the
        // WAV location stays as finishedAudioRun set it.
        val merged = File(app.cacheDir, "video_noise_reduce_clip.mp4").apply { writeBytes(ByteArray(44)) }
        PrefsManager.instance.setDenoiseFileLocation(merged.absolutePath)
        PrefsManager.instance.setMediaFileType("VIDEO")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(merged.absolutePath)), ShadowMediaPlayer.MediaInfo(2000, 0))
        val (activity, home) = openHome(processStatus = true)
        // Video playback starts asynchronously, so the test waits for the pause label instead of
        // asserting it at once.
        waitFor("video playing") { text(home, R.id.tvPlayNoiseless) == app.getString(R.string.pause_noiseless) }
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.pvExoPlayer).visibility)

        // Video offers 7 formats, and the save job must read the merged file rather than the WAV.
        assertTrue(saveAsFirstFormat(activity, home, formatCount = 7).contains("\"inputFileLocation\":\"${merged.absolutePath}\""))
    }

    @Test
    fun eachNewResultPlaysOnItsOwnOnceReady() {
        waitFor("model ready") { CustomApplication.getInitStatus().value == 1 }
        val (activity, home) = openHome()
        repeat(2) {
            pickAudio(activity, home)
            waitForDenoiseJob(activity)
            // The processing screen finishes the result and returns to the dashboard.
            val result = PrefsManager.instance.getDenoiseFileLocation()
            // The result file must exist, with a duration registered, before resume so that the
            // home screen can play it.
            File(result).writeBytes(ByteArray(44))
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(result), ShadowMediaPlayer.MediaInfo(2000, 0))
            // Pausing and then resuming brings the dashboard back to the front; each new result
            // must then start playing without a click.
            dashboard.pause().resume()
            idle()
            assertEquals(app.getString(R.string.pause_noiseless), text(home, R.id.tvPlayNoiseless))
            // Clicking stops playback, so the second round starts from a stopped player.
            click(home, R.id.tvPlayNoiseless)
        }
    }

    @Test
    fun whileTheModelLoadsTheLoaderShowsAndTheJobStartsOnceItIsReady() {
        // This test's application loads the model in the background; once its job is gone the
        // status it posted is applied, and the test sets "still loading" itself.
        val modelJob = CustomApplication::class.java.getDeclaredField("modelJob").apply { isAccessible = true }
        waitFor("model loaded") { modelJob.get(app) == null }
        idle()
        // The cast works only while getInitStatus returns a MutableLiveData; setting it to 0 makes
        // the app treat the model as still loading.
        val status = CustomApplication.getInitStatus() as MutableLiveData<Int>
        status.value = 0
        val (activity, home) = openHome()
        pickAudio(activity, home)
        val loader = home.requireView().findViewById<View>(R.id.layoutLoading)
        waitFor("loader") { loader.visibility == View.VISIBLE }
        // Each call to started removes every queued start, so it sees only the starts made since
        // the previous call.
        val started = { generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList() }
        assertTrue(ProcessingActivity::class.java.name !in started())

        // Setting the status to 1 must hide the loader and start exactly one processing screen.
        status.value = 1
        idle()
        assertEquals(View.GONE, loader.visibility)
        assertEquals(listOf(ProcessingActivity::class.java.name), started())
    }
}
