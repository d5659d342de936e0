/*
 * Abstract link record that subclasses back with storage; value, createTime and the
 * notificationMap reference are read-only here, though the map's contents can still change.
 */
package com.lordemex.linkstore.database.item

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
    abstract var score: Float
    abstract val value: String

    abstract var reloadedImage: Boolean
    abstract var reloadedDuration: Boolean

    /**
     * LinkItemFirestore derives this from id.
     */
    abstract val createTime: Long
}
