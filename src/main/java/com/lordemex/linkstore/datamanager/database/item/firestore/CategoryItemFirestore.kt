package com.lordemex.linkstore.datamanager.database.item.firestore

import com.lordemex.linkstore.datamanager.database.item.CategoryItem

/**
 * All parameters have defaults, so a no-argument constructor exists for Firestore; sort 3 must
 * match a CategorySortOrder or sortType throws.
 */
data class CategoryItemFirestore(
    private var id: String = "",
    private var hash: String = "",
    private var hide: Boolean = false,
    private var name: String = "-",
    private var sort: Int = 3
) : CategoryItem() {

    /**
     * Declared outside the constructor, so copy() resets it to false.
     */
    private var isPinned = false

    override fun getId(): String = id

    override fun setId(id: String) {
        this.id = id
    }

    override fun getHash(): String = hash

    override fun setHash(hash: String) {
        this.hash = hash
    }

    override fun getHide(): Boolean = hide

    override fun setHide(hide: Boolean) {
        this.hide = hide
    }

    override fun isPinned(): Boolean = isPinned

    override fun setPinned(isPinned: Boolean) {
        this.isPinned = isPinned
    }

    override fun getName(): String = name

    override fun setName(name: String) {
        this.name = name
    }

    override fun getSort(): Int = sort

    override fun setSort(sort: Int) {
        this.sort = sort
    }

    /**
     * Identity is the id alone, so edited copies equal their originals; keep it consistent with
     * hashCode.
     */
    override fun equals(other: Any?) = other is CategoryItem && getId() == other.getId()

    override fun hashCode() = getId().hashCode()

}
