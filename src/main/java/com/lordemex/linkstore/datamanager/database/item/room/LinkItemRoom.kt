/*
 * Link record implementing LinkItem and tied to a category by categoryId. Equality and hashing use
 * only id, so edited copies still match in hashed collections.
 */
package com.lordemex.linkstore.datamanager.database.item.room

import com.lordemex.linkstore.datamanager.database.item.LinkItem

import java.util.HashMap

data class LinkItemRoom(
    override var id: String,
    override var categoryId: String,
    override var comment: String,
    override var duration: String,
    override var favorite: Boolean,
    override var image: String,
    override var name: String,
    override var note: String,
    override val notificationMap: HashMap<String, Boolean>,
    override var score: Float,
    override val value: String
) : LinkItem() {

    /**
     * Both reload flags are outside the constructor, so copy() starts them at false.
     */
    override var reloadedImage: Boolean = false

    override var reloadedDuration: Boolean = false

    override fun equals(other: Any?) =
        other is LinkItem && (id == other.id)

    override fun hashCode() = id.hashCode()
}
