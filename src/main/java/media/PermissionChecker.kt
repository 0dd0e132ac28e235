/*
 * Reports whether every permission needed to read a media type is held on the running Android
 * version.
 */
package media

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.brarazo.mediapicker.domain.enums.MediaType

internal object PermissionChecker {
    fun hasMediaPermissions(context: Context, mediaType: MediaType) =
        getRequiredPermissions(mediaType = mediaType).all {
            // Counts any result other than PERMISSION_DENIED as granted.
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_DENIED
        }


    /**
     * Above API level 32, each media type needs its own READ_MEDIA permission; on older versions
     * both external storage permissions are required, whatever the type.
     */
    private fun getRequiredPermissions(mediaType: MediaType) =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) arrayOf(
            when (mediaType) {
                MediaType.IMAGE -> Manifest.permission.READ_MEDIA_IMAGES
                MediaType.AUDIO -> Manifest.permission.READ_MEDIA_AUDIO
                MediaType.VIDEO -> Manifest.permission.READ_MEDIA_VIDEO
            }
        ) else arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        )
}
