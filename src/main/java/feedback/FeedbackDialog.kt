/*
 * Shows a five-star rating dialog that, for ratings of 1 to 4, also shows four option checkboxes
 * and a comment box. onCreate binds the views, wires the listeners, labels the checkboxes from the
 * callback's options or the FeedbackUtils defaults, and then starts at rating 0. setCallbacks and
 * setMinRatingForPlay must run before the dialog is shown. setRating and submitFeedback
 * dereference callbacks with !!, and the first setRating(0) already reaches onRatingSelected
 * whenever the threshold is 0. A rating at or above the threshold goes to onRatingSelected. A
 * lower rating stays open until the submit button sends the ticked options and the comment to
 * onSubmit.
 */
package feedback

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import com.draranor.rating_module.ThankYouDialog
import rating.R
import java.util.Locale

internal class FeedbackDialog(context: Context) : Dialog(context, R.style.feedback_dialog) {
    /**
     * Has six slots so that the star number is the index; slot 0 is never filled.
     */
    private val ratingButtons: Array<ImageButton?> = arrayOfNulls(6)
    /**
     * Index i here pairs with options[i] when labelling and when submitting.
     */
    private val checkBoxes: Array<CheckBox?> = arrayOfNulls(4)
    private var callbacks: FeedbackCallbacks? = null
    private var contentFrame: FrameLayout? = null
    private var optionsFrame: FrameLayout? = null
    private var submitButton: LinearLayout? = null
    private var closeButton: ImageView? = null
    private var arrowView: ImageView? = null
    /**
     * Starts as the four FeedbackUtils defaults; populateOptions may overwrite entries by index.
     */
    private lateinit var options: Array<OptionsModel>
    private var commentEditText: EditText? = null
    private var titleText: TextView? = null
    /**
     * Ranges from 0, meaning no star chosen, to 5.
     */
    private var currentRating = 0
    private var minRatingForPlay = 0

    init {
        // Create feedback options using the utility class
        options = FeedbackUtils.createOptions(context)
    }

    /**
     * Prefers the host's view; createStarView is called twice, so the view that is added comes
     * from the second call.
     */
    private fun addRatingContent(layout: FrameLayout, rating: Int) {
        if (callbacks?.createStarView(rating) != null) {
            layout.addView(callbacks?.createStarView(rating))
        } else {
            layout.addView(FeedbackUtils.createStarView(context, rating))
        }
    }

    @SuppressLint("InflateParams")
    private fun inflateFeedbackView(inflater: LayoutInflater?): View {
        // Inflated without a parent; bindViews adds it to optionsFrame.
        val view = inflater!!.inflate(R.layout.feedback_dialog, null)
        return view
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's content.
     */
    private fun bindViews() {
        ratingButtons[1] = findViewById(R.id.rating_1)
        ratingButtons[2] = findViewById(R.id.rating_2)
        ratingButtons[3] = findViewById(R.id.rating_3)
        ratingButtons[4] = findViewById(R.id.rating_4)
        ratingButtons[5] = findViewById(R.id.rating_5)
        titleText = findViewById(R.id.title)
        closeButton = findViewById(R.id.close)
        // Keeps the close button drawn above any overlapping siblings in its parent.
        closeButton!!.bringToFront()
        contentFrame = findViewById(R.id.content_frame)
        optionsFrame = findViewById(R.id.options_frame)

        // Inflate the feedback layout and add it to optionsFrame
        val inflater = LayoutInflater.from(context)
        val feedbackView = inflateFeedbackView(inflater)
        optionsFrame?.addView(feedbackView)

        // These ids are looked up inside the inflated feedback view, not the dialog root.
        checkBoxes[0] = feedbackView.findViewById(R.id.checkbox_1)
        checkBoxes[1] = feedbackView.findViewById(R.id.checkbox_2)
        checkBoxes[2] = feedbackView.findViewById(R.id.checkbox_3)
        checkBoxes[3] = feedbackView.findViewById(R.id.checkbox_4)
        commentEditText = feedbackView.findViewById(R.id.comment)
        submitButton = feedbackView.findViewById(R.id.submit)
    }

    private fun setRatingClickListeners() {
        for (i in 1..5) {
            ratingButtons[i]!!.setOnClickListener { v: View? ->
                // If the same button is clicked again, reduce the rating by one
                val newRating = if (currentRating == i) i - 1 else i
                setRating(newRating)
            }
        }
    }

    /**
     * Redraws the stars and the face view for the new rating, then either hands off or shows or
     * hides the options.
     */
    private fun setRating(rating: Int) {
        currentRating = rating
        for (i in 1..5) {
            ratingButtons[i]!!.setImageResource(if (i <= rating) R.drawable.star_selected else R.drawable.star_unselected)
        }
        // Clear the content frame and add the rating content for the selected rating
        contentFrame!!.removeAllViews()
        addRatingContent(contentFrame!!, rating)
        // With a threshold of 4, tapping star 4 calls onRatingSelected(4) and dismisses; the
        // visibility update below still runs afterwards.
        if (rating >= minRatingForPlay) {
            callbacks!!.onRatingSelected(rating)
            dismiss()
        }
        // Show/hide optionsFrame based on the rating
        val showOptions = rating in 1..4
        // Ratings 1 to 4 show the options; 0 and 5 hide them.
        optionsFrame!!.visibility = if (showOptions) View.VISIBLE else View.GONE
    }

    private fun submitFeedback() {
        val selectedOptions = mutableListOf<OptionsModel>()
        for (i in checkBoxes.indices) {
            if (checkBoxes[i]!!.isChecked) {
                // Adds the option whose index matches the checkbox, so the order of options
                // decides what is reported.
                selectedOptions.add(options[i])
            }
        }
        val comments = commentEditText!!.text.toString()

        // Show a message if no options are selected and no comment is provided
        if (selectedOptions.isEmpty() && comments.isEmpty()) {
            Toast.makeText(
                context,
                context.getString(R.string.select_option_prompt),
                Toast.LENGTH_SHORT
            ).show()
            // Returning here keeps the dialog open so the user can tick an option or type a
            // comment.
            return
        }

        // Submit feedback through the callback
        callbacks!!.onSubmit(selectedOptions, comments, currentRating)

        // Show the thank you dialog if no comment was written
        if (comments.isEmpty()) {
            // Shown only when the feedback had options but no comment.
            ThankYouDialog(context).show()
        }

        // Dismiss the dialog
        dismiss()
    }

    /**
     * Copies the callback's options over the defaults by index; every element must be non-null,
     * and a shorter list keeps the remaining defaults.
     */
    private fun populateOptions() {
        if (callbacks != null && callbacks!!.getOptions() != null) {
            val ops = callbacks!!.getOptions()!!
            repeat(ops.size) { item ->
                options[item] = ops[item]!!
            }
        }
        // Labels at most four checkboxes, the number of slots in checkBoxes.
        for (i in 0 until 4.coerceAtMost(options.size)) {
            checkBoxes[i]!!.text = options[i].value
        }
    }

    /**
     * Returns this so the setters can be chained before show().
     */
    fun setCallbacks(callbacks: FeedbackCallbacks): FeedbackDialog {
        this.callbacks = callbacks
        return this
    }

    /**
     * The lowest rating at which the dialog hands off to onRatingSelected and closes.
     */
    fun setMinRatingForPlay(minRatingForEnablePlay: Int): FeedbackDialog {
        this.minRatingForPlay = minRatingForEnablePlay
        return this
    }

    /**
     * bindViews must come first, since the listeners, populateOptions and setRating all use the
     * bound views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback_layout)
        bindViews()
        setRatingClickListeners()
        populateOptions()
        setRating(0)
        submitButton!!.setOnClickListener { v: View? -> submitFeedback() }
        closeButton!!.setOnClickListener { v: View? -> dismiss() }
        try {
            // Mirrors the arrow's rotation for right-to-left locales; any exception is ignored, so
            // the dialog still opens.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_LTR) {
                arrowView!!.rotation = 105f
            } else {
                arrowView!!.rotation = -105f
            }
        } catch (_: Exception) {
        }
    }
}
