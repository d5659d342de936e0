/*
 * Stores LinkItemRoom objects in the LINK table through Room and reads them back one category at a
 * time. The constructor prepares insert, update and delete adapters plus two shared delete
 * statements. Each write method runs one of them inside its own transaction, and
 * loadByCategoryRoom rebuilds objects from a cursor. The notification map passes through a single
 * NotificationMapConverter: toJson on every insert and update, and toMap on every read. Writes
 * bind the eleven columns by position in the order id through VALUE, matching the column lists in
 * the SQL strings.
 */
package datamanager.database.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lordemex.linkstore.datamanager.database.item.room.LinkItemRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import converter.NotificationMapConverter;

public final class LinkDaoImpl extends LinkItemRoomAdapter {
    /**
     * One instance is shared by both write adapters and the loader, so writing and reading the
     * notification map go through the same conversion.
     */
    public final NotificationMapConverter notificationConverter = new NotificationMapConverter();
    public final RoomDatabase database;
    public final EntityInsertionAdapter<LinkItemRoom> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<LinkItemRoom> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<LinkItemRoom> updateAdapter;
    public final SharedSQLiteStatement deleteByCategoryStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    public LinkDaoImpl(RoomDatabase database) {
        this.database = database;
        // Each null string is bound with bindNull so the column holds SQL NULL. Parameters 1 to 11
        // follow the column list in createQuery.
        this.insertAdapter = new EntityInsertionAdapter<LinkItemRoom>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, LinkItemRoom entity) {
                String id = entity.getId();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }

                String categoryId = entity.getCategoryId();
                if (categoryId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, categoryId);
                }

                String comment = entity.getComment();
                if (comment == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, comment);
                }

                String duration = entity.getDuration();
                if (duration == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, duration);
                }

                // FAVORITE is stored as 1 for true and 0 for false.
                statement.bindLong(5, entity.getFavorite() ? 1L : 0L);
                String image = entity.getImage();
                if (image == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, image);
                }

                String name = entity.getName();
                if (name == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, name);
                }

                String note = entity.getNote();
                if (note == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, note);
                }

                // The map is converted to text before binding; loadByCategoryRoom reverses this
                // with toMap.
                statement.bindString(9, LinkDaoImpl.this.notificationConverter.toJson(entity.getNotificationMap()));
                // The float score is widened to double for binding. For example, 4.5 is stored as
                // 4.5 and getFloat reads it back exactly.
                statement.bindDouble(10, entity.getScore());
                String value = entity.getValue();
                if (value == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value);
                }

            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `LINK` (`id`,`CATEGORY_ID`,`COMMENT`,`DURATION`,`FAVORITE`,`IMAGE`,`NAME`,`NOTE`,`NOTIFICATION_MAP`,`SCORE`,`VALUE`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletes by id alone; the item's other fields are ignored.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LinkItemRoom>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, LinkItemRoom entity) {
                String id = entity.getId();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }

            }

            @Override
            public String createQuery() {
                return "DELETE FROM `LINK` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<LinkItemRoom>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, LinkItemRoom entity) {
                String id = entity.getId();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }

                String categoryId = entity.getCategoryId();
                if (categoryId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, categoryId);
                }

                String comment = entity.getComment();
                if (comment == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, comment);
                }

                String duration = entity.getDuration();
                if (duration == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, duration);
                }

                statement.bindLong(5, entity.getFavorite() ? 1 : 0);
                String image = entity.getImage();
                if (image == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, image);
                }

                String name = entity.getName();
                if (name == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, name);
                }

                String note = entity.getNote();
                if (note == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, note);
                }

                statement.bindString(9, LinkDaoImpl.this.notificationConverter.toJson(entity.getNotificationMap()));
                statement.bindDouble(10, entity.getScore());
                String value = entity.getValue();
                if (value == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value);
                }

                // Parameter 12 is the WHERE id, bound from the same id as parameter 1. An update
                // therefore rewrites the other ten columns of the matching row and keeps its id.
                // An id with no matching row updates nothing.
                if (id == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, id);
                }

            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `LINK` SET `id` = ?,`CATEGORY_ID` = ?,`COMMENT` = ?,`DURATION` = ?,`FAVORITE` = ?,`IMAGE` = ?,`NAME` = ?,`NOTE` = ?,`NOTIFICATION_MAP` = ?,`SCORE` = ?,`VALUE` = ? WHERE `id` = ?";
            }
        };
        // Needs a category id bound on each use. It is acquired and released per call, like
        // deleteAllStatement.
        this.deleteByCategoryStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM LINK WHERE CATEGORY_ID = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM LINK";
            }
        };
    }

    @Override
    public void insertRoom(LinkItemRoom item) {
        // Room throws here if this blocking call runs while a suspending transaction is active.
        this.database.assertNotSuspendingTransaction();
        RoomDatabase database = this.database;
        database.beginTransaction();

        try {
            this.insertAdapter.insert(item);
            // The transaction commits only if the insert returns. An exception, such as an OR
            // ABORT conflict, skips this line, and the finally block rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void updateRoom(LinkItemRoom item) {
        this.database.assertNotSuspendingTransaction();
        RoomDatabase database = this.database;
        database.beginTransaction();

        try {
            // handle binds the item and runs UPDATE OR ABORT. The change takes effect only when
            // endTransaction commits.
            this.updateAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deleteRoom(LinkItemRoom item) {
        this.database.assertNotSuspendingTransaction();
        RoomDatabase database = this.database;
        database.beginTransaction();

        try {
            // Deleting an item that is not stored changes nothing, and the transaction still
            // commits.
            this.deleteAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deleteByCategoryRoom(String category) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement =this.deleteByCategoryStatement.acquire();
        // Every link whose CATEGORY_ID equals this value is deleted. A category with no links
        // deletes nothing.
        statement.bindString(1, category);

        RoomDatabase database = this.database;
        database.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Runs after endTransaction, returning the statement for reuse whether or not the
            // delete succeeded.
            this.deleteByCategoryStatement.release(statement);
        }

    }

    @Override
    public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement =this.deleteAllStatement.acquire();
        RoomDatabase database = this.database;
        database.beginTransaction();

        try {
            // Removes every LINK row in one statement within the transaction.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(statement);
        }

    }

    @Override
    public List<LinkItemRoom> loadByCategoryRoom(String category) {
        // A pooled query with one bind argument; the finally block returns it to the pool.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM LINK WHERE CATEGORY_ID = ?", 1);
        // A null category binds SQL NULL. Since CATEGORY_ID = NULL is never true in SQL, such a
        // call returns an empty list.
        if (category == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, category);
        }

        this.database.assertNotSuspendingTransaction();
        // Queries without copying the cursor and with no cancellation signal.
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        try {
            // Columns are looked up by name, so the table's column order does not matter. A
            // missing column throws before any row is read. The lowercase id matches the SQL
            // strings.
            int iId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int iCategory = CursorUtil.getColumnIndexOrThrow(cursor, "CATEGORY_ID");
            int iComment = CursorUtil.getColumnIndexOrThrow(cursor, "COMMENT");
            int iDuration = CursorUtil.getColumnIndexOrThrow(cursor, "DURATION");
            int iFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "FAVORITE");
            int iImage = CursorUtil.getColumnIndexOrThrow(cursor, "IMAGE");
            int iName = CursorUtil.getColumnIndexOrThrow(cursor, "NAME");
            int iNote = CursorUtil.getColumnIndexOrThrow(cursor, "NOTE");
            int iNotification = CursorUtil.getColumnIndexOrThrow(cursor, "NOTIFICATION_MAP");
            int iScore = CursorUtil.getColumnIndexOrThrow(cursor, "SCORE");
            int iValue = CursorUtil.getColumnIndexOrThrow(cursor, "VALUE");
            // Sized to the row count, so a category with no links gives an empty list, not null.
            ArrayList<LinkItemRoom> items = new ArrayList<>(cursor.getCount());

            while(true) {
                while(cursor.moveToNext()) {
                    String id = cursor.isNull(iId) ? null : cursor.getString(iId);
                    String categoryId = cursor.isNull(iCategory) ? null : cursor.getString(iCategory);
                    String comment = cursor.isNull(iComment) ? null : cursor.getString(iComment);
                    String duration = cursor.isNull(iDuration) ? null : cursor.getString(iDuration);
                    // Any nonzero FAVORITE value reads as true.
                    boolean favorite = cursor.getInt(iFavorite) != 0;
                    String image = cursor.isNull(iImage) ? null : cursor.getString(iImage);
                    String name = cursor.isNull(iName) ? null : cursor.getString(iName);
                    String note = cursor.isNull(iNote) ? null : cursor.getString(iNote);
                    String json = cursor.isNull(iNotification) ? null : cursor.getString(iNotification);
                    // A NULL NOTIFICATION_MAP passes null into toMap, so the converter decides
                    // what map such a link receives.
                    HashMap<String, Boolean> notification = this.notificationConverter.toMap(json);
                    // SCORE was written as a double and is read back as a float.
                    float score = cursor.getFloat(iScore);
                    String value = cursor.isNull(iValue) ? null : cursor.getString(iValue);
                    items.add(new LinkItemRoom(id, categoryId, comment, duration, favorite, image, name, note, notification, score, value));
                }

                // Reached once moveToNext returns false, after the last row.
                return items;
            }
        } finally {
            // Close and release run even if a row fails to convert, so neither the cursor nor the
            // pooled query is left open.
            cursor.close();
            statement.release();
        }
    }
}
