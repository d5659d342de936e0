/*
 * Room database declaring abstract accessors for the category and link adapters, plus a companion
 * singleton slot.
 */
package com.lordemex.linkstore.datamanager.database.util.room

import androidx.room.RoomDatabase

import datamanager.database.room.CategoryItemRoomAdapter
import datamanager.database.room.LinkItemRoomAdapter

abstract class LinkStoreDatabase : RoomDatabase() {
    companion object {
        /**
         * JvmField makes INSTANCE a plain static field for Java callers, with no getter or setter.
         */
        @JvmField
        var INSTANCE: LinkStoreDatabase? = null

        /**
         * Guards the one-time creation of INSTANCE.
         */
        @JvmField
        val LOCK = Any()
    }

    abstract fun categoryDao(): CategoryItemRoomAdapter

    abstract fun linkDao(): LinkItemRoomAdapter

}
