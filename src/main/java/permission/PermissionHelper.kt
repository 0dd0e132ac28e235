/*
 * Runs the runtime-permission flow for one set of permissions, chosen from a key and the Android
 * version, and reports the outcome to a PermissionCallback. requestPermission grants at once when
 * everything is already held. It shows the explanation dialog when the system wants a rationale,
 * and otherwise requests the permissions. The activity must forward onRequestPermissionsResult and
 * onActivityResult here; they are matched by REQUEST_CODE and SETTINGS_REQUEST_CODE. If a denial
 * leaves no permission wanting a rationale, the dialog opens with a button to the app's settings
 * page, and on return the permissions are checked again.
 */
package permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.binding.PermissionDialogBinding
import com.draranor.audio_video_noise_reducer.R

/**
 * Asks for the runtime permissions named by [key] (NEED_STORAGE_PERMISSION, NEED_AUDIO_PERMISSION,
 * NEED_VIDEO_PERMISSION or NEED_NOTIFICATION_PERMISSION) and reports the answer to the callback.
 * When the system wants a rationale, or the permission was denied for good, the permission dialog
 * explains why; for the latter its allow button opens the app's settings page.
 */
class PermissionHelper(activity: Activity, private val key: String) {

    interface PermissionCallback {
        /**
         * Has an empty default, so a caller may handle only denial.
         */
        fun onPermissionGranted() {}
        fun onPermissionDenied()
    }

    class Checker(private val permissions: Array<String>) {
        /**
         * True when every permission is granted. An empty array also gives true, so a key that
         * needs no permission on this Android version counts as granted.
         */
        fun hasPermissions(context: Context): Boolean = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private var callback: PermissionCallback? = null
    private val permissions: Array<String> = permissionsFor(key)
    private val checker = Checker(permissions)

    fun setCallback(callback: PermissionCallback?) {
        this.callback = callback
    }

    fun permissionChecker(): Checker = checker

    fun requestPermission(activity: Activity) {
        when {
            // Example: NEED_NOTIFICATION_PERMISSION below Android 13 maps to no permissions, so
            // this branch calls onPermissionGranted without making any request.
            checker.hasPermissions(activity) -> callback?.onPermissionGranted()
            // If any permission wants a rationale, the dialog explains first, and its allow button
            // then makes the request.
            permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                showRationale(activity, false)
            else -> ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
        }
    }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        // Every entry must be granted. An empty result skips both of the first two branches and is
        // reported as a denial.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback?.onPermissionGranted()
        } else if (grantResults.isNotEmpty() &&
            permissions.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        ) {
            // Denied with "don't ask again": only the settings page can grant it now.
            showRationale(activity, true)
        } else {
            callback?.onPermissionDenied()
        }
    }

    /**
     * Called on return from the settings page opened by the rationale dialog.
     */
    fun onActivityResult(context: Context, requestCode: Int) {
        // Results with other request codes are ignored.
        if (requestCode != SETTINGS_REQUEST_CODE) return
        if (checker.hasPermissions(context)) callback?.onPermissionGranted()
        else callback?.onPermissionDenied()
    }

    private fun showRationale(activity: Activity, openSettings: Boolean) {
        // A finishing or destroyed activity gets no dialog, and the callback is not called.
        if (activity.isFinishing || activity.isDestroyed) return
        val binding = PermissionDialogBinding.inflate(activity.layoutInflater)
        binding.titleText.text = activity.getString(R.string.permission_required)
        // Every key except NEED_NOTIFICATION_PERMISSION uses the storage reason text.
        binding.contentText.text = activity.getString(
            when (key) {
                "NEED_NOTIFICATION_PERMISSION" -> R.string.notification_permission_reason
                else -> R.string.storage_permission_reason
            }
        )
        binding.allowText.text =
            activity.getString(if (openSettings) R.string.open_settings else R.string.allow)
        // The dialog is not cancelable, so it closes only through its two buttons, and each button
        // dismisses it first.
        val dialog = AlertDialog.Builder(activity).setView(binding.root).setCancelable(false).create()
        binding.allowButton.setOnClickListener {
            dialog.dismiss()
            if (openSettings) {
                // Opens this app's details page in the system settings. The return arrives in
                // onActivityResult with SETTINGS_REQUEST_CODE.
                activity.startActivityForResult(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.packageName, null)
                    ), SETTINGS_REQUEST_CODE
                )
            } else {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
            }
        }
        binding.doNotAllowButton.setOnClickListener {
            dialog.dismiss()
            callback?.onPermissionDenied()
        }
        dialog.show()
    }

    companion object {
        const val REQUEST_CODE = 1001
        const val SETTINGS_REQUEST_CODE = 1002

        private fun permissionsFor(key: String): Array<String> {
            // Android 13 (TIRAMISU) and later use the per-media permissions. Older versions use
            // the two storage permissions instead.
            val tiramisu = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            val storage = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // Any other key, NEED_STORAGE_PERMISSION included, asks for both audio and video on
            // Android 13 and later.
            return when (key) {
                "NEED_AUDIO_PERMISSION" ->
                    if (tiramisu) arrayOf(Manifest.permission.READ_MEDIA_AUDIO) else storage
                "NEED_VIDEO_PERMISSION" ->
                    if (tiramisu) arrayOf(Manifest.permission.READ_MEDIA_VIDEO) else storage
                "NEED_NOTIFICATION_PERMISSION" ->
                    if (tiramisu) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray()
                else -> if (tiramisu) arrayOf(
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                ) else storage
            }
        }
    }
}
