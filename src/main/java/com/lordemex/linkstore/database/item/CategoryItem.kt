/*
 * Abstract category record; sortType returns the first SortType entry whose e equals sort and
 * throws NoSuchElementException if none matches.
 */
package com.lordemex.linkstore.database.item

import c.a.a.b.b0.g as SortType

abstract class CategoryItem {

    abstract var sort: Int
    abstract var id: String
    abstract var hash: String
    abstract var hide: Boolean
    abstract var name: String

    val sortType get() = SortType.values().first { it.e == sort }

    abstract fun hasPassword(): Boolean
}
