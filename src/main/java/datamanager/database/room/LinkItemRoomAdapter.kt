/*
 * Adapts the generic link adapter to Room storage by casting each LinkItem to LinkItemRoom and
 * forwarding it to the matching abstract Room method. getByCategoryId returns the Room list
 * unchanged, and deleteByCategoryRoom is what the category adapter calls when a category is
 * deleted.
 */
package datamanager.database.room

import com.lordemex.linkstore.datamanager.database.item.LinkItem
import com.lordemex.linkstore.datamanager.database.item.room.LinkItemRoom
import datamanager.database.dao.LinkItemAdapter

abstract class LinkItemRoomAdapter : LinkItemAdapter() {
    abstract fun insertRoom(item: LinkItemRoom)

    abstract fun updateRoom(item: LinkItemRoom)

    abstract fun deleteRoom(item: LinkItemRoom)

    abstract fun clearAll()

    abstract fun deleteByCategoryRoom(categoryId: String)

    abstract fun loadByCategoryRoom(categoryId: String): List<LinkItemRoom>

    override fun insert(item: LinkItem) {
        insertRoom(item as LinkItemRoom)
    }

    override fun delete(item: LinkItem) {
        deleteRoom(item as LinkItemRoom)
    }

    override fun getByCategoryId(categoryId: String): List<LinkItem> {
        return loadByCategoryRoom(categoryId)
    }

    override fun update(item: LinkItem) {
        updateRoom(item as LinkItemRoom)
    }
}
