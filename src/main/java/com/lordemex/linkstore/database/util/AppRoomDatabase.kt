/*
 * Declares the Room database over the category and link tables, at schema version 1 and with no
 * exported schema. The companion holds one nullable shared reference to it.
 */
package com.lordemex.linkstore.database.util

import android.annotation.SuppressLint
import androidx.room.Database
import androidx.room.RoomDatabase
import com.lordemex.linkstore.database.item.room.CategoryItemRoom
import com.lordemex.linkstore.database.item.room.LinkItemRoom

@Database(entities = [CategoryItemRoom::class, LinkItemRoom::class], version = 1, exportSchema = false)
abstract class AppRoomDatabase : RoomDatabase() {

    companion object {
        /**
         * Silences the lint warning about keeping a context-holding object in a static field.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: AppRoomDatabase? = null
    }
}
