package com.lordemex.linkstore.datamanager.database.item

import java.util.HashMap

abstract class LinkItem {

    abstract fun getId(): String
    abstract fun setId(id: String)
    abstract fun getCategoryId(): String
    abstract fun setCategoryId(categoryId: String)
    abstract fun getComment(): String
    abstract fun setComment(comment: String)
    abstract fun getDuration(): String
    abstract fun setDuration(duration: String)
    abstract fun getFavorite(): Boolean
    abstract fun setFavorite(favorite: Boolean)
    abstract fun getImage(): String
    abstract fun setImage(image: String)
    abstract fun getName(): String
    abstract fun setName(name: String)
    abstract fun getNote(): String
    abstract fun setNote(note: String)
    abstract fun getNotificationMap(): HashMap<String, Boolean>
    abstract fun getReloadedDuration(): Boolean
    abstract fun setReloadedDuration(reloadedDuration: Boolean)
    abstract fun getReloadedImage(): Boolean
    abstract fun setReloadedImage(reloadedImage: Boolean)
    abstract fun getScore(): Float
    abstract fun setScore(score: Float)
    abstract fun getValue(): String

    /**
     * The id holds the creation time as digits; toLong throws NumberFormatException on a
     * non-numeric or empty id.
     */
    val creationTime: Long get() = getId().toLong()

}
