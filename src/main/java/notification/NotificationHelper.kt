/*
 * Builds and posts the app's notifications. showRandomLinkNotification drives the process: it
 * loads a preview bitmap, wraps an intent to RootActivity in a PendingIntent, and calls
 * buildNotification. On Android O and later, buildNotification registers the general group and
 * then both channels. Next it fills a NotificationCompat builder and, when a preview exists,
 * attaches it as a big picture and a large icon, scaling the icon down on releases before API 27.
 * The finished notification is posted under a fixed id, and an analytics event is logged.
 */
package notification

import android.app.NotificationChannelGroup
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.analytics.Analytics
import com.lordemex.linkstore.R
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import com.lordemex.linkstore.root.RootActivity
import previewer.PreviewBitmapLoader

class NotificationHelper(val context: Context) {
    companion object {
        /**
         * Every call registers the channel group and both channels again, whatever channelId is
         * passed in. The channel named by channelId must be one of these two, or the notification
         * has no registered channel on O and later.
         */
        fun buildNotification(
            helper: NotificationHelper,
            title: String,
            text: String,
            subText: String,
            previewImage: Bitmap?,
            notificationIntent: PendingIntent,
            channelId: String
        ): NotificationCompat.Builder {
            NotificationGroupFactory(helper.context).apply {
                // Channel groups only exist from API 26. The group is created before the channels
                // so the group id they reference is already known to the system.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.value.createNotificationChannelGroup(
                        NotificationChannelGroup(
                            this.generalChannelGroup.channelGroupId,
                            this.context.getString(this.generalChannelGroup.channelGroupNameRes)

                        )
                    )
                }
            }

            // Registering a channel id that already exists does not add a second channel, so
            // repeated calls are harmless here.
            NotificationChannelFactory(helper.context).apply {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                    notificationManager.value.createNotificationChannel(
                        this.linkChannel.toNotificationChannel(this.context)
                    )

                    notificationManager.value.createNotificationChannel(
                        this.randomChannel.toNotificationChannel(this.context)
                    )
                }
            }

            // On releases before O the channelId is ignored by the builder, and the importance and
            // sound come from the builder settings.
            val builder = NotificationCompat.Builder(
                helper.context,
                channelId
            ).apply {
                setColor(
                    ContextCompat.getColor(helper.context, R.color.notification_icon))

                setContentIntent(notificationIntent)

                setContentTitle(title)

                setContentText(text)

                setSubText(subText)

                setSmallIcon(R.mipmap.app_icon_transparent)
                setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                // The notification is dismissed as soon as the user taps it.
                setAutoCancel(true)

                if (previewImage != null) {
                    // Before API 27 the large icon is scaled down to the maximum notification icon size
                    setLargeIcon(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                        val resources = helper.context.resources
                        val maxWidth = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width)
                        val maxHeight = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height)
                        // Scales only when a side exceeds its limit, keeping the aspect ratio by
                        // taking the smaller ratio. Example: with a 256×256 limit and a 1024×512
                        // image, scale = min(0.25, 0.5) = 0.25, which gives 256×128. Math.max(1,
                        // …) keeps a zero-sized side from dividing by zero.
                        if (previewImage.width > maxWidth || previewImage.height > maxHeight) {
                            val scale = Math.min(
                                maxWidth.toDouble() / Math.max(1, previewImage.width),
                                maxHeight.toDouble() / Math.max(1, previewImage.height)
                            )
                            // Math.ceil rounds up, so 0.25 × 1023 = 255.75 becomes 256 instead of
                            // shrinking a pixel below the scaled size. The filter flag smooths the
                            // downscale.
                            Bitmap.createScaledBitmap(
                                previewImage,
                                Math.ceil(previewImage.width * scale).toInt(),
                                Math.ceil(previewImage.height * scale).toInt(),
                                true
                            )
                        } else {
                            previewImage
                        }
                    } else {
                        previewImage
                    })
                    // The style gets the unscaled previewImage, and only the large icon receives the
                    // scaled copy.
                    val style = NotificationCompat.BigPictureStyle()
                    style.bigPicture(previewImage)
                    // Clearing the big large icon hides the thumbnail when the notification is
                    // expanded, where the big picture already shows the same image.
                    style.bigLargeIcon(null as Bitmap?)
                    setStyle(style)
                }
            }
            return builder
        }

        fun createPendingIntent(
            helper: NotificationHelper,
            notificationIntent: Intent
        ): PendingIntent {
            // Request code 0 is shared by every call. With FLAG_UPDATE_CURRENT, the newest
            // intent's extras replace those of an existing PendingIntent, so an older
            // notification's tap would carry the newest link id.
            return PendingIntent.getActivity(
                helper.context,
                0,
                notificationIntent,
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    // FLAG_IMMUTABLE is only available from API 23, so it is added only there.
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                }else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        }
        fun showRandomLinkNotification(
            context: Context,
            info: LinkItem
        ) {
            val helper = NotificationHelper(context)
            val title = info.name
            val text = context.getString(R.string.would_you_like_to_visit_your_link)
            val subText = context.getString(R.string.click_to_view_bookmark)
            // A null result is allowed and produces a notification with no large icon or big
            // picture.
            val previewBitmap = PreviewBitmapLoader.instance.fetchPreviewBitmap(
                context = context,
                websiteUrl = info.value
            )
            val notificationIntent = Intent(
                context,
                RootActivity::class.java
            )
            // NEW_TASK lets the activity start from outside an activity context. CLEAR_TOP reuses
            // an existing RootActivity instead of stacking another one.
            notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            notificationIntent.action = "openLinkFromRandomLinkDemonstrator"
            notificationIntent.putExtra(
                "openLinkFromOutsideLinkId",
                info.id
            )
            val pendingIntent = createPendingIntent(helper, notificationIntent)
            // The channel id literal matches NotificationChannelFactory.randomChannel's id and has
            // to stay in sync with it.
            val notification = buildNotification(
                helper,
                title,
                text,
                subText,
                previewBitmap,
                pendingIntent,
                "com.lordemex.linkstore.channel_id_random_link_demonstrator"
            ).build()
            // The fixed notification id means each new random-link notification replaces the
            // previous one instead of adding another.
            NotificationManagerCompat.from(helper.context).notify(
                2,
                notification
            )
            // Logged after the notification is posted, even when no preview bitmap was found.
            Analytics.logEvent(
                47,
                context

            )
        }
    }
}
