/*
 * Moves the Room schema from version 2 to 3.
 */
package com.lordemex.linkstore.datamanager.database.util.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration2To3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows receive SORT 2, the default that NOT NULL requires.
        database.execSQL("ALTER TABLE CATEGORY ADD COLUMN SORT INTEGER NOT NULL DEFAULT 2")
    }
}
