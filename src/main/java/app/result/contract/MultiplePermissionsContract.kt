/*
 * Requests several runtime permissions through the androidx REQUEST_PERMISSIONS intent action and
 * maps each permission name to whether it was granted. getSynchronousResult skips the launch when
 * the input is empty or every permission is already held. Otherwise createIntent puts the names
 * into an extra, and parseResult pairs them with the returned grant codes.
 */
package app.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class MultiplePermissionsContract : IntentResultContract<Array<String>, Map<String, Boolean>>() {

    override fun createIntent(context: Context, input: Array<String>): Intent =
        buildRequestIntent(input)

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>,
    ): SynchronousResult<Map<String, Boolean>>? {
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap())
        }

        val allGranted = input.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        // A single missing permission returns null, so the whole array is requested again. For
        // example, with CAMERA granted and RECORD_AUDIO denied, both are sent.
        return if (allGranted) {
            SynchronousResult(input.associate { it to true })
        } else {
            null
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled or failed request gives an empty map, not entries set to false.
        if (resultCode != Activity.RESULT_OK) {
            return emptyMap()
        }

        val data = intent ?: return emptyMap()
        val permissions = data.getStringArrayExtra(EXTRA_PERMISSIONS)
        val grantResults = data.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)

        return if (grantResults != null && permissions != null) {
            // zip stops at the shorter array, so 3 names with 2 codes give a 2-entry map. If a
            // name appears twice, toMap keeps the last value.
            permissions
                .zip(grantResults.map { it == PackageManager.PERMISSION_GRANTED })
                .toMap()
        } else {
            emptyMap()
        }
    }

    companion object {
        /**
         * These keys and the action string follow the androidx activity-result names for
         * permission requests.
         */
        private const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
        private const val EXTRA_PERMISSION_GRANT_RESULTS =
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"

        fun buildRequestIntent(input: Array<String>): Intent =
            Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra(EXTRA_PERMISSIONS, input)
    }
}
