package datamanager.database.dao

import com.lordemex.linkstore.datamanager.database.item.LinkItem

/**
 * A store of links: the Room DAO or the account's document store.
 */
abstract class LinkItemAdapter {
    abstract fun insert(item: LinkItem)

    abstract fun update(item: LinkItem)

    abstract fun delete(item: LinkItem)

    abstract fun getByCategoryId(categoryId: String): List<LinkItem>
}
