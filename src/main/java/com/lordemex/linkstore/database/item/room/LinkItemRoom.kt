/*
 * Maps a link row in Room onto LinkItem. Each link must point at an existing category through
 * categoryId, and deleting that category deletes its links. The notification map is stored through
 * HashMapConverter. The two reload flags are in-memory only.
 */
package com.lordemex.linkstore.database.item.room

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.lordemex.linkstore.database.item.LinkItem
import java.util.HashMap

@Entity(
    foreignKeys = [
        ForeignKey(
            entity = CategoryItemRoom::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("categoryId"),
            onDelete = ForeignKey.CASCADE
        )],
    indices = [
        Index(value = ["categoryId"]),
        Index(value = ["id"], unique = true),
        Index(value = ["categoryId", "id"], unique = true)
    ]
)
@TypeConverters(value = [HashMapConverter::class])
data class LinkItemRoom(
    @PrimaryKey override var id: String,
    override var categoryId: String,
    override var comment: String,
    override var duration: String,
    override var favorite: Boolean,
    override var image: String,
    override var name: String,
    override var note: String,
    override var notificationMap: HashMap<String, Boolean>,
    override var score: Float,
    override var value: String
) : LinkItem() {

    // Room ignores this field, so it is not stored and starts as false for every loaded row.
    @Ignore
    override var reloadedImage: Boolean = false

    @Ignore
    override var reloadedDuration: Boolean = false

    // Parses the id, so a non-numeric id throws NumberFormatException here.
    override val createTime: Long
        get() = id.toLong()

    override fun hashCode(): Int = id.hashCode()

    // Replaces the field-based equality that a data class would generate with reference identity.
    override fun equals(other: Any?): Boolean = other === this
}
