/*
 * Declares the fields every stored category exposes and derives two views: a password exists when
 * hash is non-empty, and sort is mapped to its CategorySortOrder.
 */
package com.lordemex.linkstore.datamanager.database.item

import model.CategorySortOrder

abstract class CategoryItem {

    abstract var id: String
    abstract var hash: String
    abstract var hide: Boolean
    abstract var isPinned: Boolean
    abstract var name: String
    abstract var sort: Int

    val hasPassword: Boolean
        get() = hash != ""

    /**
     * Throws NoSuchElementException if the stored sort matches no CategorySortOrder value.
     */
    val sortType: CategorySortOrder
        get() = CategorySortOrder.values().first { it.value == sort }

}
