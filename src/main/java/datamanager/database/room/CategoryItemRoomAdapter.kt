/*
 * Bridges the generic category adapter to Room storage. Each generic call casts its item to
 * CategoryItemRoom and forwards it to an abstract Room method that a subclass supplies. The Source
 * argument is ignored throughout.
 */
package datamanager.database.room

import com.google.firebase.firestore.Source
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.room.CategoryItemRoom
import datamanager.database.dao.CategoryItemAdapter

abstract class CategoryItemRoomAdapter : CategoryItemAdapter() {
    abstract fun insertRoom(item: CategoryItemRoom)

    abstract fun updateRoom(item: CategoryItemRoom)

    abstract fun loadAllRoom(): List<CategoryItemRoom>

    abstract fun deleteRoom(item: CategoryItemRoom)

    abstract fun clearAll()

    override fun insert(item: CategoryItem) {
        // Any item that is not a CategoryItemRoom throws ClassCastException here, and likewise in
        // delete and update.
        insertRoom(item as CategoryItemRoom)
    }

    // Removes the category's links first, then the category itself
    override fun delete(categoryItem: CategoryItem, source: Source?, linkItemDaoRoom: LinkItemRoomAdapter) {
        // The link adapter is passed in by the caller, so this class holds no link storage of its
        // own.
        linkItemDaoRoom.deleteByCategoryRoom(categoryItem.id)
        deleteRoom(categoryItem as CategoryItemRoom)
    }

    override fun update(item: CategoryItem) {
        updateRoom(item as CategoryItemRoom)
    }

    override fun getAll(source: Source?): List<CategoryItem> {
        return loadAllRoom()
    }
}
