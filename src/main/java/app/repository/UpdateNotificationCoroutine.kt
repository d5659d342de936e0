/*
 * Reschedules a notification by replacing its old time key with newTime and then saving the link.
 */
package app.repository

import com.lordemex.linkstore.datamanager.database.item.NotificationItem

internal suspend fun CommonRepository.updateNotification(
    notification: NotificationItem,
    newTime: Long,
) {
    notification.linkItem.notificationMap.remove(notification.time.toString())
    // The moved entry starts again as not done, whatever its earlier state.
    notification.linkItem.notificationMap[newTime.toString()] = false
    repository.updateLinkItem(notification.linkItem)
}
