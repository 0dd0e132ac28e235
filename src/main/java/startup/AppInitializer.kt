package startup

import android.content.Context
import app.util.PromptMessages
import com.draranor.audio_video_noise_reducer.R
import org.json.JSONObject

/**
 * The app's remote-config-style settings. Values come from the settings file the app ships
 * (res/raw/app_config.json); no remote source is fetched.
 */
object AppInitializer {

    private lateinit var config: JSONObject

    /**
     * Loads the shipped settings; called once at app start.
     */
    fun init(context: Context) {
        config = context.resources.openRawResource(R.raw.app_config).bufferedReader().use {
            JSONObject(it.readText())
        }
    }

    /**
     * Makes sure the settings are loaded before a screen reads them.
     */
    fun initialize(context: Context) {
        if (!::config.isInitialized) {
            init(context)
        }
    }

    /**
     * How many times the model load is tried per round.
     */
    fun getModelInitAttempts(): Int = config.getInt("model_init_attempts")

    /**
     * The model key JSON: password, salt and keyLength.
     */
    fun getPrimaryModelOption(): String = config.getJSONObject("model_key").toString()

    /**
     * The chunk size used while decrypting the model.
     */
    fun getSecondaryModelOption(): Int = config.getInt("model_buffer_size")

    fun getRateUsInterval(): Int = config.getInt("rate_us_interval")

    fun getRateUsIntervalNew(): Int = config.getInt("rate_us_interval_new")

    fun getAdInterval(): Int = config.getInt("ad_interval")

    /** The reward offer that Home shows a free user whose balance is too short: title, message, icon, button. */
    fun getTitle(): String = PromptMessages.instance.getLowBalanceMessage()

    fun getMessage(): String = PromptMessages.instance.getWatchAdMessage()

    fun getIconRes(): Int = R.drawable.ic_balance_24

    fun getButtonText(): String = PromptMessages.instance.getFreeFiveMinutesMessage()
}
