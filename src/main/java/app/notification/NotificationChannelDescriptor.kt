/*
 * Describes a notification channel by id, name string resource, group and importance, and builds
 * the platform NotificationChannel from it, resolving the name through the given context.
 */
package app.notification

import android.app.NotificationChannel
import android.content.Context
import androidx.annotation.StringRes

data class NotificationChannelDescriptor(
        val channelId: String,
        @StringRes val channelNameRes: Int,
        val channelGroupId: String,
        val importance: Int,
        val muteSound: Boolean = false,
        val showBadge: Boolean = true
) {

        fun toNotificationChannel(context: Context): NotificationChannel =
            NotificationChannel(channelId, context.getString(channelNameRes), importance).apply {
                    group = channelGroupId
                    setShowBadge(showBadge)
                    // Muting clears the sound and also turns off vibration.
                    if (muteSound) {
                            setSound(null, null)
                            enableVibration(false)
                    }
            }

}
