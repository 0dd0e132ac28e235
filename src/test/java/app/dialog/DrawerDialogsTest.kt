package app.dialog

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.MailTo
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.util.PrefsManager
import app.util.SubscriptionManager
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.ui.screens.dashboardScreen.view.activity.DashboardScreenActivity
import com.draranor.rating_module.ThankYouDialog
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The dashboard drawer's dialogs: rate us, send feedback, balance and the information dialogs.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerDialogsTest {
    private lateinit var activity: DashboardScreenActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(DashboardScreenActivity::class.java).setup().get()
        // An e-mail app is installed.
        val mail = ComponentName("mail.app", "mail.app.Compose")
        shadowOf(activity.packageManager).addActivityIfNotPresent(mail)
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun drawerItem(id: Int) {
        activity.findViewById<NavigationView>(R.id.nvNavView).menu.performIdentifierAction(id, 0)
        idle()
    }

    private fun shownDialog(tag: String) =
        activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun fiveStarsMarksRatedAndOpensTheStorePage() {
        drawerItem(R.id.itemRateUs)
        val rating = ShadowDialog.getLatestDialog()
        rating.findViewById<View>(R.id.rating_5).performClick()
        assertFalse(rating.isShowing)
        assertTrue(PrefsManager.instance.isRatedFiveStar)
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("market://details?id="))
    }

    @Test
    fun starsAboveTheHandOffRatingAlsoHandOff() {
        var handedOff = 0
        val rating = feedback.FeedbackDialog(activity).setCallbacks(object : feedback.FeedbackCallbacks {
            override fun getOptions(): List<feedback.OptionsModel?>? = null
            override fun onRatingSelected(rating: Int) { handedOff = rating }
            override fun createStarView(rating: Int): View? = null
            override fun onSubmit(selectedOptions: List<feedback.OptionsModel>, comments: String, rating: Int) {}
        }).setMinRatingForPlay(4)
        rating.show()
        rating.findViewById<View>(R.id.rating_5).performClick()
        assertEquals(5, handedOff)
        assertFalse(rating.isShowing)
    }

    private fun rateTwoStars(comment: String): MailTo {
        drawerItem(R.id.itemRateUs)
        val rating = ShadowDialog.getLatestDialog()
        rating.findViewById<View>(R.id.rating_2).performClick()
        assertEquals(View.VISIBLE, rating.findViewById<View>(R.id.options_frame).visibility)
        rating.findViewById<CheckBox>(R.id.checkbox_2).isChecked = true
        rating.findViewById<EditText>(R.id.comment).setText(comment)
        rating.findViewById<View>(R.id.submit).performClick()

        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        val sent = MailTo.parse(mail.dataString!!)
        assertEquals("support@mail.example", sent.to)
        assertEquals("Noise_Reducer_V2 feedback | Version Name 3.0.0", sent.subject)
        return sent
    }

    @Test
    fun fewerStarsSendTheChosenOptionsByMailAndThank() {
        val body = rateTwoStars("").body
        assertTrue(body, body.startsWith("\n\nRating: 2\nIssues: Low output quality, \n\n"))
        assertTrue(ShadowDialog.getLatestDialog() is ThankYouDialog)
        assertEquals(43, PrefsManager.instance.feedbackSentStatus)
    }

    @Test
    fun aCommentReachesTheMailWhole() {
        val body = rateTwoStars("Hiss & hum remain at 50% volume #2").body
        assertTrue(body, body.startsWith("Hiss & hum remain at 50% volume #2\n\nRating: 2\n"))
        assertFalse(ShadowDialog.getLatestDialog() is ThankYouDialog)
    }

    @Test
    fun sendFeedbackMailsTheDeviceInformation() {
        drawerItem(R.id.itemSendFeedBack)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(MailTo.parse(mail.dataString!!).body.contains("API Version: 35"))
    }

    @Test
    fun balanceShowsPurchasedUsedAndAvailableMinutes() {
        // A new user has the free minutes (StoragePaths: ten); 90 seconds of them are spent.
        SubscriptionManager.getInstance().useCredits(90000L)
        drawerItem(R.id.itemBalance)
        val dialog = shownDialog("BalanceDialogFragment")!!.requireView()
        val shown = listOf(R.id.tvTotalPurchased, R.id.tvTotalUsed, R.id.tvTotalAvailable)
            .map { dialog.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("10", "1.5", "8.5"), shown)
        dialog.findViewById<View>(R.id.btnOkButton).performClick()
        idle()
        assertNull(shownDialog("BalanceDialogFragment"))
    }

    @Test
    fun helpShowsAnInformationDialogThatOkCloses() {
        drawerItem(R.id.itemHelp)
        val dialog = shownDialog("InformationDialogFragment")!!.requireView()
        assertEquals(activity.getString(R.string.help), dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.ivTopImage).visibility)
        dialog.findViewById<View>(R.id.tvOkButton).performClick()
        idle()
        assertNull(shownDialog("InformationDialogFragment"))
    }
}
