/*
 * Maps CategoryItemRoom objects to rows of the CATEGORY table through Room. The constructor builds
 * one insert adapter, one update adapter, one delete adapter and one shared delete-all statement.
 * Each write method runs one of them inside its own transaction, and loadAllRoom turns every row
 * back into a new object. Writes bind columns by position in the order ID, HASH, HIDE, NAME, SORT,
 * which must match the column order in each SQL string. Reads look columns up by name instead.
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

import com.lordemex.linkstore.datamanager.database.item.room.CategoryItemRoom;

import java.util.ArrayList;
import java.util.List;

public final class CategoryDaoImpl extends CategoryItemRoomAdapter {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<CategoryItemRoom> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<CategoryItemRoom> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<CategoryItemRoom> updateAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public CategoryDaoImpl(RoomDatabase database) {
        this.database = database;
        // A null string is bound with bindNull rather than bindString, so the column holds SQL
        // NULL. HIDE is stored as 1 for true and 0 for false.
        this.insertAdapter = new EntityInsertionAdapter<CategoryItemRoom>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CategoryItemRoom entity) {
                String id = entity.getId();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }

                String hash = entity.getHash();
                if (hash == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, hash);
                }

                statement.bindLong(3, entity.getHide() ? 1L : 0L);

                String name = entity.getName();
                if (name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, name);
                }

                statement.bindLong(5, entity.getSort());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw. That leaves insertRoom's transaction
                // unmarked, so it is rolled back.
                return "INSERT OR ABORT INTO `CATEGORY` (`ID`,`HASH`,`HIDE`,`NAME`,`SORT`) VALUES (?,?,?,?,?)";
            }
        };
        // Only the ID is bound, so the row whose ID matches is deleted whatever its other fields
        // hold.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<CategoryItemRoom>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CategoryItemRoom entity) {
                String id = entity.getId();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }

            }

            @Override
            public String createQuery() {
                return "DELETE FROM `CATEGORY` WHERE `ID` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CategoryItemRoom>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CategoryItemRoom entity) {
                String id = entity.getId();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }

                String hash = entity.getHash();
                if (hash == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, hash);
                }

                statement.bindLong(3, entity.getHide() ? 1 : 0);
                String name = entity.getName();
                if (name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, name);
                }

                statement.bindLong(5, entity.getSort());
                // Parameter 6 feeds the WHERE clause with the same ID bound as parameter 1. An
                // update therefore finds the row by its current ID and keeps that ID unchanged.
                if (id == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, id);
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `CATEGORY` SET `ID` = ?,`HASH` = ?,`HIDE` = ?,`NAME` = ?,`SORT` = ? WHERE `ID` = ?";
            }
        };
        // Compiled once and handed out by acquire; clearAll releases it afterwards so the next
        // call can reuse it.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM CATEGORY";
            }
        };
    }

    @Override
    public void insertRoom(CategoryItemRoom item) {
        // Room throws here if this blocking call runs while a suspending transaction is active.
        this.database.assertNotSuspendingTransaction();
        RoomDatabase database = this.database;
        database.beginTransaction();

        try {
            this.insertAdapter.insert(item);
            // Success is marked only after the adapter returns. If the adapter throws,
            // endTransaction in the finally block rolls back instead of committing.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void updateRoom(CategoryItemRoom item) {
        this.database.assertNotSuspendingTransaction();
        RoomDatabase database = this.database;
        database.beginTransaction();

        try {
            // handle runs the UPDATE. An item whose ID matches no row changes nothing and raises
            // no error.
            this.updateAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deleteRoom(CategoryItemRoom item) {
        this.database.assertNotSuspendingTransaction();
        RoomDatabase database = this.database;
        database.beginTransaction();

        try {
            this.deleteAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        RoomDatabase database = this.database;
        database.beginTransaction();

        try {
            // Removes every CATEGORY row in one statement within the transaction.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Runs after the transaction ends, on success and on failure alike.
            this.deleteAllStatement.release(statement);
        }

    }

    @Override
    public List<CategoryItemRoom> loadAllRoom() {
        // A pooled query with zero bind arguments; the finally block returns it to the pool.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM CATEGORY", 0);
        this.database.assertNotSuspendingTransaction();
        // false turns off copying the cursor into memory, and null means no cancellation signal.
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        try {
            // Indices are resolved by column name, so the table's column order does not matter. A
            // missing column throws before any row is read.
            int iId = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
            int iHash = CursorUtil.getColumnIndexOrThrow(cursor, "HASH");
            int iHide = CursorUtil.getColumnIndexOrThrow(cursor, "HIDE");
            int iName = CursorUtil.getColumnIndexOrThrow(cursor, "NAME");
            int iSort = CursorUtil.getColumnIndexOrThrow(cursor, "SORT");
            // Presized to the row count. An empty table gives an empty list, never null.
            ArrayList<CategoryItemRoom> items = new ArrayList<>(cursor.getCount());

            while(true) {
                while(cursor.moveToNext()) {
                    String id = cursor.isNull(iId) ?  null : cursor.getString(iId);
                    String hash = cursor.isNull(iHash) ? null : cursor.getString(iHash);
                    // Any nonzero HIDE value reads as true, matching the 1 or 0 the adapters
                    // write.
                    boolean hide = cursor.getInt(iHide) != 0;
                    String name = cursor.isNull(iName) ? null : cursor.getString(iName);
                    int sort = cursor.getInt(iSort);
                    items.add(new CategoryItemRoom(id, hash, hide, name, sort));
                }

                return items;
            }
        } finally {
            // Closes the cursor and returns the query to the pool even if converting a row throws.
            cursor.close();
            statement.release();
        }
    }
}
