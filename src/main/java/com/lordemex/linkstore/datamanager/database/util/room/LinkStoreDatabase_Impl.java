package com.lordemex.linkstore.datamanager.database.util.room;

import android.content.Context;

import b4.m_2;
import b4.n_2;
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
  public volatile CategoryItemRoomAdapter categoryDao;

  public volatile LinkItemRoomAdapter linkDao;

  @Override
  public androidx.room.a_2 c() {
    // There are no shadow tables or views; change tracking covers only CATEGORY and LINK, which
    // must match the table names created below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.a_2(this, _shadowTablesMap, _viewTables, "CATEGORY","LINK");
  }

  @Override
  public f4.b_2 d(final b4.d_2 config) {
    // Schema version 3. Any table change needs a higher version and new identity hashes, or
    // opening an existing file fails validation.
    final n_2 _openHelper = new n_2(config, new n_2.a_2(3) {
      @Override
      public void a(final f4.a_2 _db) {
        _db.M("CREATE TABLE IF NOT EXISTS `CATEGORY` (`ID` TEXT NOT NULL, `HASH` TEXT NOT NULL, `HIDE` INTEGER NOT NULL, `NAME` TEXT NOT NULL, `SORT` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // LINK's key column is lowercase `id`, unlike CATEGORY's `ID`. The validation map below
        // uses the exact same spelling, so both must change together.
        _db.M("CREATE TABLE IF NOT EXISTS `LINK` (`id` TEXT NOT NULL, `CATEGORY_ID` TEXT NOT NULL, `COMMENT` TEXT NOT NULL, `DURATION` TEXT NOT NULL, `FAVORITE` INTEGER NOT NULL, `IMAGE` TEXT NOT NULL, `NAME` TEXT NOT NULL, `NOTE` TEXT NOT NULL, `NOTIFICATION_MAP` TEXT NOT NULL, `SCORE` REAL NOT NULL, `VALUE` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.M("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed after the delegate. A stored hash that
        // differs marks the file as a different schema.
        _db.M("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c84c90c23e4256891e283a36cce566ad')");
      }

      @Override
      public void b(final f4.a_2 _db) {
        // Drops both tables, so every stored category and link is lost before the tables are
        // created again.
        _db.M("DROP TABLE IF EXISTS `CATEGORY`");
        _db.M("DROP TABLE IF EXISTS `LINK`");
        final List<m_2.b_2> _callbacks = LinkStoreDatabase_Impl.this.f;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // The callbacks do nothing here; only their presence is checked.
            Objects.requireNonNull(LinkStoreDatabase_Impl.this.f.get(_i));
          }
        }
      }

      @Override
      public void c(final f4.a_2 _db) {
        final List<m_2.b_2> _callbacks = LinkStoreDatabase_Impl.this.f;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // The callbacks do nothing here; only their presence is checked.
            Objects.requireNonNull(LinkStoreDatabase_Impl.this.f.get(_i));
          }
        }
      }

      @Override
      public void d(final f4.a_2 _db) {
        // The database is stored before k(_db) and the callbacks run, so both already see the open
        // connection.
        LinkStoreDatabase_Impl.this.a = _db;
        LinkStoreDatabase_Impl.this.k(_db);
        final List<m_2.b_2> _callbacks = LinkStoreDatabase_Impl.this.f;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            LinkStoreDatabase_Impl.this.f.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(final f4.a_2 _db) {
      }

      @Override
      public void f(final f4.a_2 _db) {
        d4.c_2.a(_db);
      }

      @Override
      public n_2.b_2 g(final f4.a_2 _db) {
        // Rebuilds the expected layout and compares it with the real table. The fourth column
        // argument is 1 only for the primary key. On a mismatch, opening stops with a message that
        // shows both layouts.
        final HashMap<String, d4.d_2.a_2> _columnsCATEGORY = new HashMap<String, d4.d_2.a_2>(5);
        _columnsCATEGORY.put("ID", new d4.d_2.a_2("ID", "TEXT", true, 1, null, 1));
        _columnsCATEGORY.put("HASH", new d4.d_2.a_2("HASH", "TEXT", true, 0, null, 1));
        _columnsCATEGORY.put("HIDE", new d4.d_2.a_2("HIDE", "INTEGER", true, 0, null, 1));
        _columnsCATEGORY.put("NAME", new d4.d_2.a_2("NAME", "TEXT", true, 0, null, 1));
        _columnsCATEGORY.put("SORT", new d4.d_2.a_2("SORT", "INTEGER", true, 0, null, 1));
        final HashSet<d4.d_2.b_2> _foreignKeysCATEGORY = new HashSet<d4.d_2.b_2>(0);
        final HashSet<d4.d_2.d_3> _indicesCATEGORY = new HashSet<d4.d_2.d_3>(0);
        final d4.d_2 _infoCATEGORY = new d4.d_2("CATEGORY", _columnsCATEGORY, _foreignKeysCATEGORY, _indicesCATEGORY);
        final d4.d_2 _existingCATEGORY = d4.d_2.a(_db, "CATEGORY");
        if (! _infoCATEGORY.equals(_existingCATEGORY)) {
          return new n_2.b_2(false, "CATEGORY(com.lordemex.linkstore.datamanager.database.item.room.CategoryItemRoom).\n"
                  + " Expected:\n" + _infoCATEGORY + "\n"
                  + " Found:\n" + _existingCATEGORY);
        }
        // Capacity 11 equals LINK's column count. A new column must be added here as well as in
        // the CREATE statement.
        final HashMap<String, d4.d_2.a_2> _columnsLINK = new HashMap<String, d4.d_2.a_2>(11);
        _columnsLINK.put("id", new d4.d_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsLINK.put("CATEGORY_ID", new d4.d_2.a_2("CATEGORY_ID", "TEXT", true, 0, null, 1));
        _columnsLINK.put("COMMENT", new d4.d_2.a_2("COMMENT", "TEXT", true, 0, null, 1));
        _columnsLINK.put("DURATION", new d4.d_2.a_2("DURATION", "TEXT", true, 0, null, 1));
        _columnsLINK.put("FAVORITE", new d4.d_2.a_2("FAVORITE", "INTEGER", true, 0, null, 1));
        _columnsLINK.put("IMAGE", new d4.d_2.a_2("IMAGE", "TEXT", true, 0, null, 1));
        _columnsLINK.put("NAME", new d4.d_2.a_2("NAME", "TEXT", true, 0, null, 1));
        _columnsLINK.put("NOTE", new d4.d_2.a_2("NOTE", "TEXT", true, 0, null, 1));
        _columnsLINK.put("NOTIFICATION_MAP", new d4.d_2.a_2("NOTIFICATION_MAP", "TEXT", true, 0, null, 1));
        _columnsLINK.put("SCORE", new d4.d_2.a_2("SCORE", "REAL", true, 0, null, 1));
        _columnsLINK.put("VALUE", new d4.d_2.a_2("VALUE", "TEXT", true, 0, null, 1));
        final HashSet<d4.d_2.b_2> _foreignKeysLINK = new HashSet<d4.d_2.b_2>(0);
        final HashSet<d4.d_2.d_3> _indicesLINK = new HashSet<d4.d_2.d_3>(0);
        final d4.d_2 _infoLINK = new d4.d_2("LINK", _columnsLINK, _foreignKeysLINK, _indicesLINK);
        final d4.d_2 _existingLINK = d4.d_2.a(_db, "LINK");
        if (! _infoLINK.equals(_existingLINK)) {
          return new n_2.b_2(false, "LINK(com.lordemex.linkstore.datamanager.database.item.room.LinkItemRoom).\n"
                  + " Expected:\n" + _infoLINK + "\n"
                  + " Found:\n" + _existingLINK);
        }
        // Only reached when both tables match exactly.
        return new n_2.b_2(true, null);
      }
    }, "c84c90c23e4256891e283a36cce566ad", "734e7db142fed5e82f54185682765406");
    final Context _context = config.b;
    final String _name = config.c;
    // Checked after the open helper is built, so a missing context fails with
    // IllegalArgumentException before any file is opened.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final f4.b_2.b_3 _sqliteConfig = new f4.b_2.b_3(_context, _name, _openHelper, false);
    final f4.b_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<c4.b_2> e(final Map<Class<? extends c4.a_2>, c4.a_2> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so upgrades rely on migrations given in the config.
    return Arrays.asList(new c4.b_2[0]);
  }

  @Override
  public Set<Class<? extends c4.a_2>> f() {
    final HashSet<Class<? extends c4.a_2>> _typesSet = new HashSet<Class<? extends c4.a_2>>();
    return _typesSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CategoryItemRoomAdapter.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LinkItemRoomAdapter.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public CategoryItemRoomAdapter categoryDao() {
    // Double-checked creation: volatile makes a DAO built under the lock visible to all threads,
    // and the second null check stops two instances from being built.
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
      synchronized(this) {
        if(linkDao == null) {
          linkDao = new LinkDaoImpl(this);
        }
        return linkDao;
      }
    }
  }
}
