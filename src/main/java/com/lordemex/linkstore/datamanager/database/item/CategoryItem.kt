package com.lordemex.linkstore.datamanager.database.item

import ne.CategorySortOrder

abstract class CategoryItem {

    abstract fun getId(): String
    abstract fun setId(id: String)
    abstract fun getHash(): String
    abstract fun setHash(hash: String)
    abstract fun getHide(): Boolean
    abstract fun setHide(hide: Boolean)
    abstract fun isPinned(): Boolean
    abstract fun setPinned(isPinned: Boolean)
    abstract fun getName(): String
    abstract fun setName(name: String)
    abstract fun getSort(): Int
    abstract fun setSort(sort: Int)

    /**
     * An empty hash means the category has no password.
     */
    val hasPassword: Boolean
        get() = getHash() != ""

    /**
     * Throws NoSuchElementException if the stored sort matches no CategorySortOrder sortValue.
     */
    val sortType: CategorySortOrder
        get() = CategorySortOrder.values().first { it.sortValue == getSort() }

}
