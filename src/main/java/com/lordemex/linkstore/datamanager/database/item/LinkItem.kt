/*
 * Declares the fields of a stored link, whose id also encodes its creation time.
 */
package com.lordemex.linkstore.datamanager.database.item

import java.util.HashMap

abstract class LinkItem {

    abstract var id: String
    abstract var categoryId: String
    abstract var comment: String
    abstract var duration: String
    abstract var favorite: Boolean
    abstract var image: String
    abstract var name: String
    abstract var note: String
    abstract val notificationMap: HashMap<String, Boolean>
    abstract var reloadedDuration: Boolean
    abstract var reloadedImage: Boolean
    abstract var score: Float
    abstract val value: String

    /**
     * The id must be a decimal number string, e.g. "123" gives 123L; an empty or non-numeric id
     * throws NumberFormatException.
     */
    val creationTime: Long get() = id.toLong()

}
