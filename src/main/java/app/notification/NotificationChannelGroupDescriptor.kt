/*
 * Pairs a channel group id with its name string resource.
 */
package app.notification

import androidx.annotation.StringRes

data class NotificationChannelGroupDescriptor(
        val channelGroupId: String,
        @StringRes val channelGroupNameRes: Int
)
