package com.lordemex.linkstore.datamanager.database.util.room

import androidx.room.RoomDatabase

import datamanager.database.room.CategoryItemRoomAdapter
import datamanager.database.room.LinkItemRoomAdapter

abstract class LinkStoreDatabase : RoomDatabase() {
    companion object {
        /**
         * Starts null; it must be assigned before use, and callers must check for null.
         */
        var instance: LinkStoreDatabase? = null
    }

    abstract fun categoryDao(): CategoryItemRoomAdapter

    abstract fun linkDao(): LinkItemRoomAdapter

}
