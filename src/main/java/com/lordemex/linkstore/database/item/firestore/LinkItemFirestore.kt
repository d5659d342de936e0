/*
 * Link record whose constructor properties all have defaults. The reload flags sit in the class
 * body, and equality is by identity while hashing uses id.
 */
package com.lordemex.linkstore.database.item.firestore

import com.lordemex.linkstore.database.item.LinkItem

import java.util.HashMap

data class LinkItemFirestore(
    override var id: String = "",
    override var categoryId: String = "",
    override var comment: String = "",
    override var duration: String = "",
    override var favorite: Boolean = false,
    override var image: String = "",
    override var name: String = "",
    override var note: String = "",
    override val notificationMap: HashMap<String, Boolean> = HashMap(),
    override var score: Float = 0F,
    override val value: String = ""
) : LinkItem() {

    /**
     * Throws NumberFormatException when id is not a decimal long, and this includes the default
     * empty id.
     */
    override val createTime: Long get() = id.toLong()

    /**
     * Because these are declared in the body, copy() resets them to false and toString leaves them
     * out.
     */
    override var reloadedImage: Boolean = false
    override var reloadedDuration: Boolean = false

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other === this
    }
}
