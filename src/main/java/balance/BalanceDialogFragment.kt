/*
 * Reads the balance once, when the view is built, so the figures do not refresh while the dialog
 * stays open.
 */
package balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.BalanceDialogBinding
import app.util.PromptMessages
import app.util.SubscriptionManager
import com.draranor.audio_video_noise_reducer.R
import java.util.Locale

/**
 * Shows the purchased, used and available free minutes of the balance.
 */
class BalanceDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LargeWidthDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BalanceDialogBinding.inflate(inflater, container, false)
        val usage = SubscriptionManager.getInstance().getBalanceUsage()
        // Clamped at zero so usage above the purchased total shows 0, not a negative figure: 60000
        // purchased and 90000 used gives 0.
        val available = (usage.totalUnit - usage.usedUnit).coerceAtLeast(0L)
        // minutes turns 90000 into "1.5" and 120000 into "2", because "2.0" loses its ".0" suffix.
        // Locale.US keeps the point as the decimal separator.
        binding.totalPurchased.text = minutes(usage.totalUnit)
        binding.totalUsed.text = minutes(usage.usedUnit)
        binding.totalAvailable.text = minutes(available)
        binding.note.text = PromptMessages.instance.getFreeFiveMinutesMessage()
        binding.btnOk.setOnClickListener { dismiss() }
        return binding.root
    }

    /** The balance is kept in milliseconds; shown in minutes with at most one decimal. */
    private fun minutes(millis: Long): String =
        String.format(Locale.US, "%.1f", millis / 60000.0).removeSuffix(".0")
}
