/*
 * Deletes a notification by removing its time key from the owning link's map and then saving that
 * link.
 */
package app.repository

import com.lordemex.linkstore.datamanager.database.item.NotificationItem

internal suspend fun CommonRepository.deleteNotification(item: NotificationItem) {
    item.linkItem.notificationMap.remove(item.time.toString())
    repository.updateLinkItem(item.linkItem)
}
