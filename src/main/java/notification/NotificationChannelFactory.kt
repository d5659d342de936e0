/*
 * Describes the two notification channels the app posts to as data objects, both sharing one
 * channel group id and the same importance. Android registers nothing here: the descriptors are
 * turned into platform channels and registered elsewhere, and the notification manager is fetched
 * only when it is first used.
 */
package notification

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.notification.NotificationChannelDescriptor
import com.lordemex.linkstore.R

class NotificationChannelFactory(val context: Context) {
    companion object {
        /**
         * Computed on every read, but only read once, when DEFAULT_IMPORTANCE is initialised.
         */
        private val isNougatOrLater get() = Build.VERSION.SDK_INT>=Build.VERSION_CODES.N
        /**
         * The NotificationManager importance constant only exists from API 24, so older releases
         * get a literal value instead.
         */
        val DEFAULT_IMPORTANCE=if(isNougatOrLater) {
            NotificationManager.IMPORTANCE_DEFAULT
        }else {
            3
        }
    }

    /**
     * Lazy, so the system service is looked up on the first `.value` access and reused after that.
     */
    val notificationManager= lazy{context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager}

    /**
     * Its group id has to equal NotificationGroupFactory.generalChannelGroup's id for the channel
     * to sit in that group.
     */
    val linkChannel=NotificationChannelDescriptor(
        channelId = "com.lordemex.linkstore.channel_id_link_notification",
        channelNameRes = R.string.notification_channel_name_link_notification,
        channelGroupId= "com.lordemex.linkstore.channel_group_id_general",
        importance = DEFAULT_IMPORTANCE
    )

    val randomChannel=NotificationChannelDescriptor(
        channelId = "com.lordemex.linkstore.channel_id_random_link_demonstrator",
        channelNameRes = R.string.notification_channel_name_random_link_demonstrator,
        channelGroupId = "com.lordemex.linkstore.channel_group_id_general",
        importance = DEFAULT_IMPORTANCE
    )
}
