/*
 * Moves the Room schema from version 1 to 2.
 */
package com.lordemex.linkstore.datamanager.database.util.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // A NOT NULL column needs a default, so existing rows get empty text.
        database.execSQL("ALTER TABLE LINK ADD COLUMN DURATION TEXT NOT NULL DEFAULT ''")
    }
}
