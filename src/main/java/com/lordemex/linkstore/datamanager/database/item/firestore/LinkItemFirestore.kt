package com.lordemex.linkstore.datamanager.database.item.firestore

import com.lordemex.linkstore.datamanager.database.item.LinkItem
import java.util.HashMap

/**
 * Every parameter has a default, so Firestore can build it with no arguments; the empty default id
 * breaks creationTime.
 */
data class LinkItemFirestore(
    private var id: String = "",
    private var categoryId: String = "",
    private var comment: String = "",
    private var duration: String = "",
    private var favorite: Boolean = false,
    private var image: String = "",
    private var name: String = "-",
    private var note: String = "",
    private var notificationMap: HashMap<String, Boolean> = HashMap(),
    private var score: Float = 0f,
    private var value: String = ""
) : LinkItem() {

    /**
     * These flags sit outside the constructor, so copy() resets them to false and toString omits
     * them.
     */
    private var reloadedDuration = false
    private var reloadedImage = false

    override fun getId(): String = id

    override fun setId(id: String) {
        this.id = id
    }

    override fun getCategoryId(): String = categoryId

    override fun setCategoryId(categoryId: String) {
        this.categoryId = categoryId
    }

    override fun getComment(): String = comment

    override fun setComment(comment: String) {
        this.comment = comment
    }

    override fun getDuration(): String = duration

    override fun setDuration(duration: String) {
        this.duration = duration
    }

    override fun getFavorite(): Boolean = favorite

    override fun setFavorite(favorite: Boolean) {
        this.favorite = favorite
    }

    override fun getImage(): String = image

    override fun setImage(image: String) {
        this.image = image
    }

    override fun getName(): String = name

    override fun setName(name: String) {
        this.name = name
    }

    override fun getNote(): String = note

    override fun setNote(note: String) {
        this.note = note
    }

    /**
     * Returns the held map itself, so changes made by callers alter this item.
     */
    override fun getNotificationMap(): HashMap<String, Boolean> = notificationMap

    override fun getReloadedDuration(): Boolean = reloadedDuration

    override fun setReloadedDuration(reloadedDuration: Boolean) {
        this.reloadedDuration = reloadedDuration
    }

    override fun getReloadedImage(): Boolean = reloadedImage

    override fun setReloadedImage(reloadedImage: Boolean) {
        this.reloadedImage = reloadedImage
    }

    override fun getScore(): Float = score

    override fun setScore(score: Float) {
        this.score = score
    }

    /**
     * There is no setter; value is set only through the constructor.
     */
    override fun getValue(): String = value

    /**
     * Identity is the id alone, matching hashCode, so a changed item still finds its entry in sets
     * and maps.
     */
    override fun equals(other: Any?) = other is LinkItem && getId() == other.getId()

    override fun hashCode() = getId().hashCode()

}
