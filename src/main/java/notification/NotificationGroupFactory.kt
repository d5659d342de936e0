/*
 * Describes the single general notification channel group. The channel descriptors in
 * NotificationChannelFactory refer to it by the same id, so this group has to be registered before
 * them.
 */
package notification

import android.app.NotificationManager
import android.content.Context
import app.notification.NotificationChannelGroupDescriptor
import com.lordemex.linkstore.R

class NotificationGroupFactory(val context: Context) {
    val notificationManager= lazy{context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager}

    val generalChannelGroup=NotificationChannelGroupDescriptor(
        channelGroupId = "com.lordemex.linkstore.channel_group_id_general",
        channelGroupNameRes = R.string.notification_channel_group_name_general
    )
}
