package datamanager.database.dao

import com.google.firebase.firestore.Source
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import datamanager.database.room.LinkItemRoomAdapter

/**
 * A store of categories: the Room DAO or the account's document store.
 */
abstract class CategoryItemAdapter {
    abstract fun insert(item: CategoryItem)

    abstract fun update(item: CategoryItem)

    abstract fun getAll(source: Source? = null): List<CategoryItem>

    /**
     * Removes the category together with its links.
     */
    abstract fun delete(categoryItem: CategoryItem, source: Source?, linkItemDaoRoom: LinkItemRoomAdapter)
}
