/*
 * Implements the LinkStoreDatabase on Room: it declares a two-table SQLite schema, CATEGORY and
 * LINK, each keyed by a text id, and gives Room an open helper whose delegate creates, drops,
 * validates and opens that schema. The invalidation tracker watches the same two tables, and
 * clearAllTables empties them. The two DAO accessors build their implementations on first use and
 * then keep returning that same instance, using volatile fields and a lock on this database
 * object.
 */
package com.lordemex.linkstore.datamanager.database.util.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import datamanager.database.room.CategoryDaoImpl;
import datamanager.database.room.CategoryItemRoomAdapter;
import datamanager.database.room.LinkDaoImpl;
import datamanager.database.room.LinkItemRoomAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class LinkStoreDatabase_Impl extends LinkStoreDatabase {
  /**
   * Null until the first categoryDao() call; volatile so the unlocked first check there sees an
   * instance fully published by another thread.
   */
  public volatile CategoryItemRoomAdapter categoryDao;

  /**
   * Same lazy, volatile publication as categoryDao, filled by linkDao().
   */
  public volatile LinkItemRoomAdapter linkDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty maps mean no shadow tables and no views, so the tracker watches only the two table
    // names passed after them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CATEGORY","LINK");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(3) gives the schema version; the first hash string after the delegate is the same
    // value createAllTables writes into room_master_table, and RoomOpenHelper compares the stored
    // value against it when opening.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CATEGORY` (`ID` TEXT NOT NULL, `HASH` TEXT NOT NULL, `HIDE` INTEGER NOT NULL, `NAME` TEXT NOT NULL, `SORT` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // The LINK key column is the lowercase `id` while every other column is uppercase;
        // onValidateSchema lists it with the same lowercase name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LINK` (`id` TEXT NOT NULL, `CATEGORY_ID` TEXT NOT NULL, `COMMENT` TEXT NOT NULL, `DURATION` TEXT NOT NULL, `FAVORITE` INTEGER NOT NULL, `IMAGE` TEXT NOT NULL, `NAME` TEXT NOT NULL, `NOTE` TEXT NOT NULL, `NOTIFICATION_MAP` TEXT NOT NULL, `SCORE` REAL NOT NULL, `VALUE` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds the identity hash in the single row with id 42; INSERT OR
        // REPLACE overwrites that row instead of adding a second one when tables are recreated.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c84c90c23e4256891e283a36cce566ad')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Only the two app tables are dropped; room_master_table is left in place and its row is
        // replaced on the next createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `CATEGORY`");
        _db.execSQL("DROP TABLE IF EXISTS `LINK`");
        final List<? extends RoomDatabase.Callback> _callbacks = LinkStoreDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // The callbacks do nothing here; only their presence is checked.
            Objects.requireNonNull(LinkStoreDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = LinkStoreDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // The callbacks do nothing here; only their presence is checked.
            Objects.requireNonNull(LinkStoreDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is initialized and before any callback runs, so
        // both work against the database that was just opened.
        LinkStoreDatabase_Impl.this.mDatabase = _db;
        LinkStoreDatabase_Impl.this.internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = LinkStoreDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            LinkStoreDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // FTS sync triggers are removed before any migration runs; the schema declared here
        // defines no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Column arguments are name, type, not-null flag, primary key position, default value and
        // origin; only ID has position 1, marking it as the single-column key.
        final HashMap<String, TableInfo.Column> _columnsCATEGORY = new HashMap<String, TableInfo.Column>(5);
        _columnsCATEGORY.put("ID", new TableInfo.Column("ID", "TEXT", true, 1, null, 1));
        _columnsCATEGORY.put("HASH", new TableInfo.Column("HASH", "TEXT", true, 0, null, 1));
        _columnsCATEGORY.put("HIDE", new TableInfo.Column("HIDE", "INTEGER", true, 0, null, 1));
        _columnsCATEGORY.put("NAME", new TableInfo.Column("NAME", "TEXT", true, 0, null, 1));
        _columnsCATEGORY.put("SORT", new TableInfo.Column("SORT", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCATEGORY = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCATEGORY = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCATEGORY = new TableInfo("CATEGORY", _columnsCATEGORY, _foreignKeysCATEGORY, _indicesCATEGORY);
        // The table as it exists on disk is read and compared with the expected description; any
        // difference in columns, foreign keys or indices fails validation with both descriptions
        // in the message.
        final TableInfo _existingCATEGORY = TableInfo.read(_db, "CATEGORY");
        if (! _infoCATEGORY.equals(_existingCATEGORY)) {
          return new RoomOpenHelper.ValidationResult(false, "CATEGORY(com.lordemex.linkstore.datamanager.database.item.room.CategoryItemRoom).\n"
                  + " Expected:\n" + _infoCATEGORY + "\n"
                  + " Found:\n" + _existingCATEGORY);
        }
        // LINK is only checked once CATEGORY has matched, since a CATEGORY mismatch returns above.
        final HashMap<String, TableInfo.Column> _columnsLINK = new HashMap<String, TableInfo.Column>(11);
        _columnsLINK.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsLINK.put("CATEGORY_ID", new TableInfo.Column("CATEGORY_ID", "TEXT", true, 0, null, 1));
        _columnsLINK.put("COMMENT", new TableInfo.Column("COMMENT", "TEXT", true, 0, null, 1));
        _columnsLINK.put("DURATION", new TableInfo.Column("DURATION", "TEXT", true, 0, null, 1));
        _columnsLINK.put("FAVORITE", new TableInfo.Column("FAVORITE", "INTEGER", true, 0, null, 1));
        _columnsLINK.put("IMAGE", new TableInfo.Column("IMAGE", "TEXT", true, 0, null, 1));
        _columnsLINK.put("NAME", new TableInfo.Column("NAME", "TEXT", true, 0, null, 1));
        _columnsLINK.put("NOTE", new TableInfo.Column("NOTE", "TEXT", true, 0, null, 1));
        _columnsLINK.put("NOTIFICATION_MAP", new TableInfo.Column("NOTIFICATION_MAP", "TEXT", true, 0, null, 1));
        _columnsLINK.put("SCORE", new TableInfo.Column("SCORE", "REAL", true, 0, null, 1));
        _columnsLINK.put("VALUE", new TableInfo.Column("VALUE", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLINK = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLINK = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLINK = new TableInfo("LINK", _columnsLINK, _foreignKeysLINK, _indicesLINK);
        final TableInfo _existingLINK = TableInfo.read(_db, "LINK");
        if (! _infoLINK.equals(_existingLINK)) {
          return new RoomOpenHelper.ValidationResult(false, "LINK(com.lordemex.linkstore.datamanager.database.item.room.LinkItemRoom).\n"
                  + " Expected:\n" + _infoLINK + "\n"
                  + " Found:\n" + _existingLINK);
        }
        // Reached only when both tables match their expected descriptions exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c84c90c23e4256891e283a36cce566ad", "734e7db142fed5e82f54185682765406");
    final Context _context = config.context;
    final String _name = config.name;
    // The check comes after the RoomOpenHelper is built but before the SQLite configuration, so a
    // null context throws IllegalArgumentException and no helper is returned.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openHelper, false, false);
    // The configured factory builds the helper around _openHelper, so the delegate's create,
    // validate and open steps run when the database is opened through it.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so the list is always empty.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration spec classes are required, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _typesSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _typesSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO type maps to an empty list because neither needs a type converter.
    _typeConvertersMap.put(CategoryItemRoomAdapter.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LinkItemRoomAdapter.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public void clearAllTables() {
    // The false flag matches the schema, whose foreign key sets are empty for both tables.
    performClear(false, "CATEGORY", "LINK");
  }

  @Override
  public CategoryItemRoomAdapter categoryDao() {
    // Double-checked creation: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock makes threads racing on the first call share one CategoryDaoImpl.
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new CategoryDaoImpl(this);
        }
        return categoryDao;
      }
    }
  }

  @Override
  public LinkItemRoomAdapter linkDao() {
    if (linkDao != null) {
      return linkDao;
    } else {
      // Locks the same object as categoryDao(), so the two first-time creations never run at once;
      // the re-check keeps a single LinkDaoImpl.
      synchronized(this) {
        if(linkDao == null) {
          linkDao = new LinkDaoImpl(this);
        }
        return linkDao;
      }
    }
  }
}
