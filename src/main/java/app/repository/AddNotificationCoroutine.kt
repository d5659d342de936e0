/*
 * Stores a notification time on a link, keyed as its decimal string with value false, then saves
 * the link.
 */
package app.repository

import com.lordemex.linkstore.datamanager.database.item.LinkItem

suspend fun addNotification(
    linkItem: LinkItem,
    notificationTime: Long,
    repository: CommonRepository
) {
    linkItem.notificationMap[notificationTime.toString()] = false
    repository.manager.updateLinkItem(linkItem)
}
