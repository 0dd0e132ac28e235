/*
 * Supplies the dialog's defaults: four localized feedback options and the face view shown for a
 * rating. createOptions fixes the option order that FeedbackDialog pairs with its checkboxes.
 * createStarView is used whenever the host callback returns no view of its own.
 */
package feedback

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import rating.R

internal object FeedbackUtils {
    // Create options from string resources and return them as an array of OptionsModel
    fun createOptions(context: Context): Array<OptionsModel> {
        // Keys are fixed identifiers, while values come from string resources for display.
        return arrayOf(
            OptionsModel(
                key = "process_fail",
                value = context.getString(R.string.option_process_fail)
            ),
            OptionsModel(
                key = "low_quality",
                value = context.getString(R.string.option_low_quality)
            ),
            OptionsModel(
                key = "slow_compression",
                value = context.getString(R.string.option_slow_compression)
            ),
            OptionsModel(
                key = "poor_translation",
                value = context.getString(R.string.option_poor_translation)
            )
        )
    }

    @SuppressLint("InflateParams")
    fun createStarView(context: Context, star: Int): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_rating_dialog, null)

        val faceImage: ImageView = view.findViewById(R.id.rating_mode)
        // Ratings 5 and 0 share the top face and 4 has its own; 1 to 3, or any other value, get
        // the low face.
        when (star) {
            5, 0 -> {
                faceImage.setImageResource(R.drawable.rating_face_5)
            }

            4 -> {
                faceImage.setImageResource(R.drawable.rating_face_4)
            }

            else -> {
                faceImage.setImageResource(R.drawable.rating_face_low)
            }
        }
        return view
    }
}
