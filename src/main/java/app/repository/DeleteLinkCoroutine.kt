/*
 * Removes one link through the manager without switching dispatchers.
 */
package app.repository

import com.lordemex.linkstore.datamanager.database.item.LinkItem

suspend fun deleteLink(
    linkItem: LinkItem,
    repository: CommonRepository
) {
    repository.manager.deleteLinkItem(linkItem)
}
