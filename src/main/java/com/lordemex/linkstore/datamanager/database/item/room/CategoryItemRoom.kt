/*
 * Category record implementing CategoryItem, whose equality and hashing use only id.
 */
package com.lordemex.linkstore.datamanager.database.item.room

import com.lordemex.linkstore.datamanager.database.item.CategoryItem

data class CategoryItemRoom(
    override var id: String,
    override var hash: String,
    override var hide: Boolean,
    override var name: String,
    override var sort: Int
) : CategoryItem() {

    /**
     * This property is outside the constructor, so copy() resets it to false and toString omits
     * it.
     */
    override var isPinned: Boolean = false

    override fun equals(other: Any?) =
        other is CategoryItem && (id == other.id)

    override fun hashCode() = id.hashCode()
}
