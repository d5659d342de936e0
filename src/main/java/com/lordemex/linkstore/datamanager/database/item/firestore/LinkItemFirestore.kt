/*
 * Concrete link whose constructor fields all have defaults, so it can be built with no arguments.
 * equals and hashCode use only the id, so it equals any LinkItem with that id and collides in sets
 * and maps. The two reloaded flags are body properties: copy() and toString() skip them, and each
 * copy starts them at false.
 */
package com.lordemex.linkstore.datamanager.database.item.firestore

import com.lordemex.linkstore.datamanager.database.item.LinkItem
import java.util.HashMap

data class LinkItemFirestore(
    override var id: String = "",
    override var categoryId: String = "",
    override var comment: String = "",
    override var duration: String = "",
    override var favorite: Boolean = false,
    override var image: String = "",
    override var name: String = "-",
    override var note: String = "",
    // The held map itself is handed out, so changes made by callers alter this item.
    override val notificationMap: HashMap<String, Boolean> = HashMap(),
    override var score: Float = 0f,
    override val value: String = ""
) : LinkItem() {

    override var reloadedDuration = false
    override var reloadedImage = false

    override fun equals(other: Any?) = other is LinkItem && id == other.id

    override fun hashCode() = id.hashCode()

}
