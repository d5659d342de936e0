/*
 * Category record whose constructor properties all have defaults, so it can be built with no
 * arguments and starts sorted by DATE_DESC. Equality is by identity, while hashCode uses only id.
 */
package com.lordemex.linkstore.database.item.firestore

import c.a.a.b.b0.g as SortType

import com.lordemex.linkstore.database.item.CategoryItem

data class CategoryItemFirestore(
    override var id: String = "",
    override var hash: String = "",
    override var hide: Boolean = false,
    override var name: String = "",
    private var sortValue: Int = SortType.DATE_DESC.e
) : CategoryItem() {

    // Choosing the current ascending order again switches it to the matching descending order
    override var sort: Int
        get() = sortValue
        set(newSort) {
            // The old type is read before assigning, so the comparison uses the stored value:
            // stored NAME_ASC plus new NAME_ASC stores NAME_DESC, but stored NAME_DESC plus new
            // NAME_ASC stores NAME_ASC.
            val type = sortType
            when {
                (type == SortType.NAME_ASC && newSort == SortType.NAME_ASC.e) -> {
                    sortValue = SortType.NAME_DESC.e
                }
                (type == SortType.DATE_ASC && newSort == SortType.DATE_ASC.e) -> {
                    sortValue = SortType.DATE_DESC.e
                }
                (type == SortType.SCORE_ASC && newSort == SortType.SCORE_ASC.e) -> {
                    sortValue = SortType.SCORE_DESC.e
                }
                else -> sortValue = newSort
            }
        }

    override fun hasPassword(): Boolean {
        // An empty hash means no password is set.
        return hash != ""
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Replaces data-class equality, so two instances with equal fields are unequal unless they are
     * the same object.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun toString(): String {
        return "CategoryItemFirestore(id=$id, hash=$hash, hide=$hide, name=$name, sort=$sortValue)"
    }
}
