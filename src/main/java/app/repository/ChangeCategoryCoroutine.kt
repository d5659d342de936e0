/*
 * Moves a link to another category by deleting it and adding it again with the same id and fields
 * but the new category id.
 */
package app.repository

import com.lordemex.linkstore.datamanager.database.item.LinkItem

suspend fun changeCategory(
    linkItem: LinkItem,
    categoryId: String,
    repository: CommonRepository
) {
    // Deletion runs first and the add is a separate call, so if the add throws, only the deletion
    // has happened.
    repository.manager.deleteLinkItem(linkItem)
    repository.manager.addLinkItem(
        id = linkItem.id,
        category = categoryId,
        comment = linkItem.comment,
        duration = linkItem.duration,
        favorite = linkItem.favorite,
        image = linkItem.image,
        name = linkItem.name,
        note = linkItem.note,
        notificationMap = linkItem.notificationMap,
        score = linkItem.score,
        value = linkItem.value
    )
}
