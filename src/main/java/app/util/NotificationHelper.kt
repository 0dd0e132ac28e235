package app.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.draranor.audio_video_noise_reducer.R
import com.draranor.noisereducer.ui.screens.processingScreen.activity.ProcessingActivity

/**
 * Manages an ongoing progress notification, posted and cancelled under id 150, and a completion
 * notification under COMPLETION_NOTIFICATION_ID. buildNotification has to run first. Its first
 * call creates both channels and both builders, which share one PendingIntent reopening
 * ProcessingActivity, and later calls only change the progress text. updateNotification and
 * updateProgress repost the progress notification until dismissProgress sets the dismissed flag.
 * showResultNotification cancels the progress notification and posts the result, provided the
 * builders exist.
 */
class NotificationHelper(private val context: Context) {
    companion object {
        const val COMPLETION_NOTIFICATION_ID = 151
    }

    /**
     * Both builders stay null until the first buildNotification call and are reused after that.
     */
    private var progressBuilder: NotificationCompat.Builder? = null
    private var resultBuilder: NotificationCompat.Builder? = null
    /**
     * Once true, progress updates are dropped for the rest of this instance's life; nothing here
     * resets it.
     */
    private var dismissed = false
    private var notificationManager: NotificationManager? = null
    private var firstRun = true

    /**
     * Looks up the system service on first use and caches it.
     */
    private fun getNotificationManager(): NotificationManager {
        if (notificationManager == null) {
            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return notificationManager!!
    }

    /**
     * Uses NotificationChannel APIs that need API 26. Creates the channel only when no channel
     * with this id exists, so an existing channel keeps its earlier name and importance.
     */
    @TargetApi(26)
    private fun ensureChannel(
        context: Context,
        id: String,
        name: String,
        description: String,
        importance: Int
    ) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var notificationChannel = notificationManager.getNotificationChannel(id)
        if (notificationChannel == null) {
            notificationChannel = NotificationChannel(id, name, importance)
            notificationChannel.description = description
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Makes sure the channel exists before a builder is bound to its id.
     */
    private fun createChannelBuilder(
        context: Context,
        id: String,
        name: String,
        description: String,
        importance: Int
    ): NotificationCompat.Builder {
        ensureChannel(context, id, name, description, importance)
        return NotificationCompat.Builder(context, id)
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun buildNotification(title: String?, text: String?): Notification {
        if (firstRun) {
            // CLEAR_TOP with SINGLE_TOP, plus MAIN/LAUNCHER, brings an existing ProcessingActivity
            // forward when the notification is tapped.
            val intent = Intent(context, ProcessingActivity::class.java)
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // Here is what you can flag your intent with to
            // bring your activity to front without restarting it.
            intent.putExtra("FROM_NOTIFICATION_KEY", true)
            // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent whose extras
            // are refreshed in place.
            val pendingIntent =
                PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            progressBuilder = createChannelBuilder(
                context,
                context.getString(R.string.notification_channel_progress_id),
                context.getString(R.string.notification_channel_progress_name),
                context.getString(R.string.notification_channel_progress_description),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Ongoing and not auto-cancelled, so the user cannot swipe it away. Alert-once keeps
            // repeated updates silent.
            progressBuilder!!
                .setSmallIcon(R.drawable.logo_final)
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setContentTitle(title).setContentText(text)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)

            // High importance takes effect only when the result channel is first created.
            resultBuilder = createChannelBuilder(context,
                context.getString(R.string.notification_channel_result_id),
                context.getString(R.string.notification_channel_result_name),
                context.getString(R.string.notification_channel_result_description),
                NotificationManager.IMPORTANCE_HIGH // To show heads up notification
            )
            // setProgress(0, 0, false) keeps a progress bar off the result notification.
            // DEFAULT_ALL applies the default sound, vibration and lights.
            resultBuilder!!
                .setSmallIcon(R.drawable.logo_final)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(false)
                .setProgress(0, 0, false)
                .setDefaults(NotificationCompat.DEFAULT_ALL)

            firstRun = false
        } else {
            // Later calls change only the text; a progress value set by updateProgress stays on
            // the builder.
            progressBuilder!!.setContentTitle(title)
            progressBuilder!!.setContentText(text)
        }
        return progressBuilder!!.build()
    }

    /**
     * Cancelling first makes the result replace the progress notification. If buildNotification
     * never ran, it returns after the cancel without posting anything.
     */
    fun showResultNotification(title: String?, text: String?) {
        val notificationManager = getNotificationManager()
        notificationManager.cancel(150)
        if (resultBuilder == null) {
            return
        }
        resultBuilder!!.setContentTitle(title).setContentText(text)
        notificationManager.notify(
            COMPLETION_NOTIFICATION_ID,
            resultBuilder!!.build()
        )
    }

    fun dismissProgress() {
        dismissed = true
        val notificationManager = getNotificationManager()
        notificationManager.cancel(150)
    }

    fun cancelResultNotification() {
        val notificationManager = getNotificationManager()
        notificationManager.cancel(COMPLETION_NOTIFICATION_ID)
    }

    /**
     * Goes through buildNotification, so the first call here also creates the channels and
     * builders.
     */
    fun updateNotification(title: String?, text: String?) {
        if (dismissed) {
            return
        }
        val notificationManager = getNotificationManager()
        notificationManager.notify(
            150, buildNotification(title, text)
        )
        Log.d("NotificationHelper", "updateNotification: progress")
    }

    /**
     * Requires an earlier buildNotification call, since progressBuilder is dereferenced with !!.
     * The maximum is 100, so 45 shows a bar 45% full; values outside 0 to 100 are not clamped
     * here.
     */
    fun updateProgress(progress: Int) {
        if (dismissed) {
            return
        }
        progressBuilder!!.setProgress(100, progress, false)
        val notificationManager = getNotificationManager()
        notificationManager.notify(
            150,
            progressBuilder!!.build()
        )
        Log.d("NotificationHelper", "updateProgress: progress")
    }
}
