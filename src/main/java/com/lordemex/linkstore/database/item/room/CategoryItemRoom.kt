/*
 * Maps a category row in Room onto CategoryItem and adds the parts of a data class by hand:
 * component functions, copy and toString. The sort setter looks up the stored value among SortType
 * entries and turns a repeated ascending choice into its descending twin. Equality is by
 * reference, while the hash is taken from the id.
 */
package com.lordemex.linkstore.database.item.room

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.core.base.util.type.SortType
import com.lordemex.linkstore.database.item.CategoryItem

@Entity(indices = [Index(value = ["id"], unique = true)])
class CategoryItemRoom(
        @PrimaryKey override var id: String,
        override var hash: String,
        override var hide: Boolean,
        override var name: String,
        sort: Int
) : CategoryItem() {

    // Choosing the active ascending order again switches it to the matching descending order
    override var sort: Int = sort
        set(value) {
            // first throws NoSuchElementException if the stored sort value matches no SortType
            // entry.
            val current = SortType.values().first { it.value == field }
            // With NAME_DESC stored, choosing NAME_ASC stores NAME_ASC, so repeated choices of one
            // order alternate between ascending and descending.
            field = when {
                current == SortType.NAME_ASC && value == SortType.NAME_ASC.value -> SortType.NAME_DESC.value
                current == SortType.DATE_ASC && value == SortType.DATE_ASC.value -> SortType.DATE_DESC.value
                current == SortType.SCORE_ASC && value == SortType.SCORE_ASC.value -> SortType.SCORE_DESC.value
                else -> value
            }
        }

    /**
     * Any non-empty hash counts as a password.
     */
    override fun hasPassword() = hash != ""

    override fun hashCode(): Int = id.hashCode()
    /**
     * Two instances with equal fields are not equal. Equal objects are always the same instance,
     * so they still share an id hash.
     */
    override fun equals(other: Any?): Boolean = other === this

    operator fun component1(): String = id
    operator fun component2(): String = hash
    operator fun component3(): Boolean = hide
    operator fun component4(): String = name
    operator fun component5(): Int = sort

    /**
     * The new object gets sort through the constructor, which sets the field directly, so the
     * ascending-to-descending toggle is not applied.
     */
    fun copy(
            id: String = this.id,
            hash: String = this.hash,
            hide: Boolean = this.hide,
            name: String = this.name,
            sort: Int = this.sort
    ): CategoryItemRoom = CategoryItemRoom(id, hash, hide, name, sort)

    override fun toString(): String = "CategoryItemRoom(id=$id, hash=$hash, hide=$hide, name=$name, sort=$sort)"
}
