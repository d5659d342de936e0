/*
 * Declares the schema of two tables, CATEGORY and LINK, and builds one open callback that creates,
 * drops, opens and checks them. f wraps that callback, with two hash strings, in an i object, then
 * passes it inside a config to configuration.a, whose result it returns. e gives the same two
 * table names with empty shadow-table and view maps. The callback's methods share the list g and
 * the field a_5 with the enclosing database.
 */
package com.lordemex.linkstore.database.util;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import linkstore.app.core.database.room.dao.CategoryDao;
import linkstore.app.core.database.room.dao.LinkDao;
import p.u.f;
import p.u.h;
import p.u.i;

public final class AppRoomDatabase_Impl extends AppRoomDatabase {
    /**
     * Both DAO fields are volatile, so a value written to them by one thread is visible to reads
     * on other threads.
     */
    public volatile CategoryDao _categoryDao;
    public volatile LinkDao _linkDao;

    @Override
    public f e() {
        // Both maps start empty: no table here has a shadow table and no view reads from a table.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The table names are spelled exactly as in the CREATE TABLE statements in f's callback.
        return new f(this, _shadowTablesMap, _viewTables, "CATEGORY","LINK");
    }

    @Override
    public p.w.a.c_2 f(p.u.a configuration) {
        // The first hash passed after the callback is the same string that a() writes into
        // room_master_table, so a database created by a() stores that value.
        final i _openCallback = new i(configuration, new i.a(3) {
            // IF NOT EXISTS lets this run on a file that already has the tables without failing.
            // INSERT OR REPLACE keeps a single row with id 42, however often it runs.
            @Override
            public void a(p.w.a.b _db) {
                ((p.w.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `CATEGORY` (`ID` TEXT NOT NULL, `HASH` TEXT NOT NULL, `HIDE` INTEGER NOT NULL, `NAME` TEXT NOT NULL, `SORT` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
                ((p.w.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `LINK` (`id` TEXT NOT NULL, `CATEGORY_ID` TEXT NOT NULL, `COMMENT` TEXT NOT NULL, `DURATION` TEXT NOT NULL, `FAVORITE` INTEGER NOT NULL, `IMAGE` TEXT NOT NULL, `NAME` TEXT NOT NULL, `NOTE` TEXT NOT NULL, `NOTIFICATION_MAP` TEXT NOT NULL, `SCORE` REAL NOT NULL, `VALUE` TEXT NOT NULL, PRIMARY KEY(`id`))");
                ((p.w.a.f.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((p.w.a.f.a) _db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c84c90c23e4256891e283a36cce566ad')");
            }

            // Drops both tables, with IF EXISTS so a missing table does not fail, then checks
            // every entry of g.
            @Override
            public void b(p.w.a.b _db) {
                ((p.w.a.f.a) _db).e.execSQL("DROP TABLE IF EXISTS `CATEGORY`");
                ((p.w.a.f.a) _db).e.execSQL("DROP TABLE IF EXISTS `LINK`");
                // g may be null, in which case the loop is skipped. The size is read once, so the
                // list must not change length while the loop runs.
                final List<h.b> _callbacks = AppRoomDatabase_Impl.this.g;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        // the callbacks do nothing here, but each one must be non-null
                        if (AppRoomDatabase_Impl.this.g.get(_i) == null) {
                            // throw null raises a NullPointerException, so the first null entry
                            // stops the loop and later entries are not checked.
                            throw null;
                        }
                    }
                }
            }

            // Runs the same null check over g as b, without touching any table.
            @Override
            public void c(p.w.a.b _db) {
                final List<h.b> _callbacks = AppRoomDatabase_Impl.this.g;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        // the callbacks do nothing here, but each one must be non-null
                        if (AppRoomDatabase_Impl.this.g.get(_i) == null) {
                            throw null;
                        }
                    }
                }
            }

            @Override
            public void d(p.w.a.b _db) {
                // a_5 is set before i(_db) and before any entry of g runs, so all of them run
                // after the field holds this database.
                AppRoomDatabase_Impl.this.a_5 = _db;
                AppRoomDatabase_Impl.this.i(_db);
                final List<h.b> _callbacks = AppRoomDatabase_Impl.this.g;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        // Unlike b and c, each entry's a is called with the database; a null entry
                        // throws a NullPointerException from this call.
                        AppRoomDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void f(p.w.a.b _db) {
                p.u.n.b.a(_db);
            }

            // Builds the expected layout of each table and compares it with the layout read from
            // _db. The first mismatch returns false with a message holding both layouts; true with
            // a null message is returned only when both tables match.
            @Override
            public i.b g(p.w.a.b _db) {
                final HashMap<String, p.u.n.c_2.a> _columnsCategory = new HashMap<String, p.u.n.c_2.a>(5);
                // All columns pass true, matching NOT NULL in the SQL. The fourth argument is 1
                // only for the primary key ID and 0 for the others; the last two arguments are the
                // same for every column.
                _columnsCategory.put("ID", new p.u.n.c_2.a("ID", "TEXT", true, 1, null, 1));
                _columnsCategory.put("HASH", new p.u.n.c_2.a("HASH", "TEXT", true, 0, null, 1));
                _columnsCategory.put("HIDE", new p.u.n.c_2.a("HIDE", "INTEGER", true, 0, null, 1));
                _columnsCategory.put("NAME", new p.u.n.c_2.a("NAME", "TEXT", true, 0, null, 1));
                _columnsCategory.put("SORT", new p.u.n.c_2.a("SORT", "INTEGER", true, 0, null, 1));
                // Both sets are empty because the CREATE TABLE statement declares no foreign keys
                // and no indices.
                final HashSet<p.u.n.c_2.b> _foreignKeysCategory = new HashSet<p.u.n.c_2.b>(0);
                final HashSet<p.u.n.c_2.d> _indicesCategory = new HashSet<p.u.n.c_2.d>(0);
                final p.u.n.c_2 _infoCategory = new p.u.n.c_2("CATEGORY", _columnsCategory, _foreignKeysCategory, _indicesCategory);
                final p.u.n.c_2 _existingCategory = p.u.n.c_2.a(_db, "CATEGORY");
                if (!_infoCategory.equals(_existingCategory)) {
                    return new i.b(false, "CATEGORY(com.lordemex.linkstore.database.item.room.CategoryItemRoom).\n"
                            + " Expected:\n" + _infoCategory + "\n"
                            + " Found:\n" + _existingCategory);
                }
                // The capacity of 11 equals the number of LINK columns put below.
                final HashMap<String, p.u.n.c_2.a> _columnsLink = new HashMap<String, p.u.n.c_2.a>(11);
                // The key column is lower-case id, unlike CATEGORY's ID, to match the LINK CREATE
                // TABLE statement; a different case here would fail the check.
                _columnsLink.put("id", new p.u.n.c_2.a("id", "TEXT", true, 1, null, 1));
                _columnsLink.put("CATEGORY_ID", new p.u.n.c_2.a("CATEGORY_ID", "TEXT", true, 0, null, 1));
                _columnsLink.put("COMMENT", new p.u.n.c_2.a("COMMENT", "TEXT", true, 0, null, 1));
                _columnsLink.put("DURATION", new p.u.n.c_2.a("DURATION", "TEXT", true, 0, null, 1));
                _columnsLink.put("FAVORITE", new p.u.n.c_2.a("FAVORITE", "INTEGER", true, 0, null, 1));
                _columnsLink.put("IMAGE", new p.u.n.c_2.a("IMAGE", "TEXT", true, 0, null, 1));
                _columnsLink.put("NAME", new p.u.n.c_2.a("NAME", "TEXT", true, 0, null, 1));
                _columnsLink.put("NOTE", new p.u.n.c_2.a("NOTE", "TEXT", true, 0, null, 1));
                _columnsLink.put("NOTIFICATION_MAP", new p.u.n.c_2.a("NOTIFICATION_MAP", "TEXT", true, 0, null, 1));
                _columnsLink.put("SCORE", new p.u.n.c_2.a("SCORE", "REAL", true, 0, null, 1));
                _columnsLink.put("VALUE", new p.u.n.c_2.a("VALUE", "TEXT", true, 0, null, 1));
                final HashSet<p.u.n.c_2.b> _foreignKeysLink = new HashSet<p.u.n.c_2.b>(0);
                final HashSet<p.u.n.c_2.d> _indicesLink = new HashSet<p.u.n.c_2.d>(0);
                final p.u.n.c_2 _infoLink = new p.u.n.c_2("LINK", _columnsLink, _foreignKeysLink, _indicesLink);
                final p.u.n.c_2 _existingLink = p.u.n.c_2.a(_db, "LINK");
                if (!_infoLink.equals(_existingLink)) {
                    return new i.b(false, "LINK(com.lordemex.linkstore.database.item.room.LinkItemRoom).\n"
                            + " Expected:\n" + _infoLink + "\n"
                            + " Found:\n" + _existingLink);
                }
                return new i.b(true, null);
            }

            // The body is empty, so a call to e does nothing.
            @Override
            public void e(p.w.a.b _db) {
            }
        }, "c84c90c23e4256891e283a36cce566ad", "734e7db142fed5e82f54185682765406");
        // Only the context is checked for null; a null name is passed on unchanged.
        final Context _context = configuration.b;
        final String _name = configuration.c;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final p.w.a.c_2.b _sqliteConfig = new p.w.a.c_2.b(_context, _name, _openCallback, false);
        // The object returned by a(...) on configuration.a is returned as it is, with the open
        // callback carried inside _sqliteConfig.
        final p.w.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

}
