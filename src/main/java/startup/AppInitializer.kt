package startup

import android.content.Context
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.CustomApplication
import org.json.JSONObject

/**
 * The app's remote-config-style settings. Values come from the settings file the app ships
 * (res/raw/app_config.json); no remote source is fetched.
 */
object AppInitializer {

    private var config: JSONObject? = null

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
        if (config == null) {
            init(context)
        }
    }

    private fun settings(): JSONObject {
        initialize(CustomApplication.appContext)
        return config!!
    }

    /**
     * How many times the model load is tried per round.
     */
    fun getModelInitAttempts(): Int = settings().getInt("model_init_attempts")

    /**
     * The model key JSON: password, salt and keyLength.
     */
    fun getPrimaryModelOption(): String = settings().getJSONObject("model_key").toString()

    /**
     * The chunk size used while decrypting the model.
     */
    fun getSecondaryModelOption(): Int = settings().getInt("model_buffer_size")

    fun getRateUsInterval(): Int = settings().getInt("rate_us_interval")

    fun getRateUsIntervalNew(): Int = settings().getInt("rate_us_interval_new")

    fun getAdInterval(): Int = settings().getInt("ad_interval")
}
