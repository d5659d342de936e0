/*
 * Concrete category whose constructor fields all have defaults, so it can be built with no
 * arguments. equals and hashCode use only the id, so it equals any CategoryItem with that id.
 * isPinned is left out of copy() and toString().
 */
package com.lordemex.linkstore.datamanager.database.item.firestore

import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import model.CategorySortOrder

data class CategoryItemFirestore(
    override var id: String = "",
    override var hash: String = "",
    override var hide: Boolean = false,
    override var name: String = "-",
    override var sort: Int = CategorySortOrder.DATE_ASC.value
) : CategoryItem() {

    override var isPinned = false

    override fun equals(other: Any?) = other is CategoryItem && id == other.id

    override fun hashCode() = id.hashCode()

}
