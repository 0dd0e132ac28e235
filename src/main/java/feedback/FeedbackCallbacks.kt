/*
 * Lets a host supply the dialog's options and star views, and receive the rating or submitted
 * feedback.
 */
package feedback

import android.view.View

interface FeedbackCallbacks {
    fun getOptions(): List<OptionsModel?>?

    fun onRatingSelected(rating: Int)
    fun createStarView(rating: Int): View?
    fun onSubmit(selectedOptions: List<OptionsModel>, comments: String, rating: Int)
}
