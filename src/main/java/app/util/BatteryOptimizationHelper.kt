/*
 * Checks whether the app is still subject to battery optimization, opens the system exemption
 * settings, and builds the user-facing text explaining how to exempt the app. getInstructions
 * lowercases Build.MANUFACTURER and tests it against manufacturer string resources to pick one
 * block of steps. It always puts the shared first step in front of that block. Every private
 * builder joins string resources with blank lines, so the result reads as numbered paragraphs.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.draranor.audio_video_noise_reducer.R
import java.util.Locale

object BatteryOptimizationHelper {

    /**
     * Needs API 23. Returns true when the package is not on the power manager's ignore list,
     * meaning the system may still restrict the app in the background.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun isBatteryOptimized(
        activity: Activity,
    ): Boolean {
        val powerManager =
            (activity.getSystemService(Context.POWER_SERVICE)) as PowerManager
        return !powerManager.isIgnoringBatteryOptimizations(activity.packageName)
    }


    /**
     * Opens the system list of optimization exemptions, not a per-app prompt. Any failure to start
     * it, such as no activity handling the action, is only printed, so the caller gets no signal.
     */
    fun openBatterySettings(activity: Activity) {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            activity.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns step 1 followed by one manufacturer block. The test is whether the lowercased
     * manufacturer contains the resource text, so a resource with uppercase letters would never
     * match.
     */
    fun getInstructions(context: Context): String? {
        var instructions = ""
        return try {
            val manufacturer = Build.MANUFACTURER
            instructions += getBasicStep(context)

            // Branches are checked in order, so the first matching resource wins; a manufacturer
            // matching R.string.realme gets the same steps as R.string.oppo.
            instructions += if (manufacturer.lowercase(Locale.US)
                    .contains(context.getString(R.string.samsung))
            ) {
                getSamsungSteps(context)
            } else if (manufacturer.lowercase(Locale.US)
                    .contains(context.getString(R.string.oppo))
            ) {
                getOppoSteps(context)
            } else if (manufacturer.lowercase(Locale.US)
                    .contains(context.getString(R.string.realme))
            ) {
                getOppoSteps(context)
            } else {
                // Any manufacturer matching none of the resources falls through to the generic
                // steps.
                getAllDevicesSteps(context)
            }

            instructions
        } catch (e: Exception) {
            // On any exception, the basic step and the generic steps are appended to whatever the
            // string already holds.
            instructions += getBasicStep(context)
            instructions += getAllDevicesSteps(context)
            instructions
        }
    }


    /**
     * Ends with a blank line so the following block starts as its own paragraph; the other
     * builders add no trailing separator.
     */
    private fun getBasicStep(context: Context): String? {
        var basicStep = ""
        basicStep += context.getString(R.string.battery_opt_step1)
        basicStep += "\n\n"
        return basicStep
    }

    private fun getSamsungSteps(context: Context): String? {
        var samsungSteps = ""
        samsungSteps += context.getString(R.string.samsung_battery_opt_step2)
        samsungSteps += "\n\n"
        samsungSteps += context.getString(R.string.samsung_battery_opt_step3)
        return samsungSteps
    }

    /**
     * Joins steps 2 to 5 with blank lines, continuing the numbering after the shared step 1.
     */
    private fun getOppoSteps(context: Context): String? {
        var oppoSteps = ""
        oppoSteps += context.getString(R.string.oppo_battery_opt_step2)
        oppoSteps += "\n\n"
        oppoSteps += context.getString(R.string.oppo_battery_opt_step3)
        oppoSteps += "\n\n"
        oppoSteps += context.getString(R.string.oppo_battery_opt_step4)
        oppoSteps += "\n\n"
        oppoSteps += context.getString(R.string.oppo_battery_opt_step5)
        return oppoSteps
    }

    private fun getAllDevicesSteps(context: Context): String? {
        var allDeviceSteps = ""
        allDeviceSteps += context.getString(R.string.all_device_battery_opt_step2)
        allDeviceSteps += "\n\n"
        allDeviceSteps += context.getString(R.string.all_device_battery_opt_step3)
        return allDeviceSteps
    }

}
