/*
 * Shows FeedbackDialog with no custom options or star views, and passes 5 to setMinRatingForPlay.
 * onRatingSelected records a five-star rating in PrefsManager and opens the Play Store. onSubmit
 * e-mails the chosen options, comment and rating, and records the feedback as sent.
 */
package rating

import android.app.Activity
import android.view.View
import app.util.AppHelper
import app.util.PrefsManager
import feedback.FeedbackCallbacks
import feedback.FeedbackDialog
import feedback.OptionsModel

/**
 * Shows the rating dialog. Five stars sends the user to the store page; fewer stars collect the
 * options and comment and send them by e-mail.
 */
class RateUsHelper private constructor() {

    fun rate(activity: Activity) {
        FeedbackDialog(activity)
            .setCallbacks(object : FeedbackCallbacks {
                override fun getOptions(): List<OptionsModel?>? = null

                override fun createStarView(rating: Int): View? = null

                override fun onRatingSelected(rating: Int) {
                    // Recorded before the app hands over to the store page.
                    PrefsManager.instance.setRatedFiveStar(true)
                    AppHelper.instance.openPlayStore(activity)
                }

                override fun onSubmit(selectedOptions: List<OptionsModel>, comments: String, rating: Int) {
                    // The options, comment and rating go to the e-mail unchanged.
                    AppHelper.instance.sendFeedbackEmail(activity, selectedOptions, comments, rating)
                    // 43 is this build's version code, which AppHelper.isRateUsDue compares against.
                    PrefsManager.instance.setFeedbackSentStatus(43)
                }
            })
            .setMinRatingForPlay(5)
            .show()
    }

    companion object {
        /**
         * The single shared instance. The private constructor allows no other.
         */
        @JvmField
        val instance = RateUsHelper()
    }
}
