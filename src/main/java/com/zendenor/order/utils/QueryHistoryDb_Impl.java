package com.zendenor.order.utils;

import androidx.annotation.l0;
import androidx.room.h1;
import androidx.room.l3.h;
import androidx.room.u2;
import androidx.room.y1;

import b.k.a.f_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class QueryHistoryDb_Impl extends QueryHistoryDb {
    /**
     * Volatile plus the recheck under the lock ensures one fully built DAO even when first calls
     * race.
     */
    private volatile QueryHistoryEntityDao _queryHistoryEntityDao;

    @Override
    public QueryHistoryEntityDao queryHistoryEntityDao() {
        if (_queryHistoryEntityDao != null) {
            return _queryHistoryEntityDao;
        } else {
            synchronized(this) {
                if(_queryHistoryEntityDao == null) {
                    _queryHistoryEntityDao = new QueryHistoryEntityDao_Impl(this);
                }
                return _queryHistoryEntityDao;
            }
        }
    }

    // Deletes all rows, then checkpoints the WAL and vacuums outside a transaction
    @Override
    public void d() {
        super.a();
        final b.k.a.e_2 _db = super.n().getWritableDatabase();
        try {
            super.c();
            // If the delete throws, the finally block still runs the checkpoint and vacuum.
            _db.o("DELETE FROM `QueryHistoryEntity`");
            super.K();
        } finally {
            super.i();
            // A FULL checkpoint copies the write-ahead log into the main file; the returned cursor
            // is closed at once.
            _db.b1("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside an open transaction, so it runs only when this check
            // passes.
            if (!_db.q1()) {
                _db.o("VACUUM");
            }
        }
    }

    @Override
    protected y1 g() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new y1(this, _shadowTablesMap, _viewTables, "QueryHistoryEntity");
    }

    // Builds the open helper with schema version 4, table creation and schema validation
    @Override
    protected f_2 h(h1 _configuration) {
        final u2 _openCallback = new u2(_configuration, new u2.a_2(4) {
            @Override
            public void a(b.k.a.e_2 _db) {
                // query is the primary key, so the table holds one row per distinct query string.
                _db.o("CREATE TABLE IF NOT EXISTS `QueryHistoryEntity` (`query` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`query`))");
                _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must stay equal to the first hash passed to the callback below, or the
                // stored identity will not match.
                _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a20143d5739e66b51438e5c9d85f1d1')");
            }

            @Override
            public void b(b.k.a.e_2 _db) {
                _db.o("DROP TABLE IF EXISTS `QueryHistoryEntity`");
                // If j is null the loop is skipped; its size is read once before looping.
                if (QueryHistoryDb_Impl.this.j != null) {
                    int _size = QueryHistoryDb_Impl.this.j.size();
                    for (int _i = 0; _i < _size; _i++) {
                        QueryHistoryDb_Impl.this.j.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void c(b.k.a.e_2 _db) {
                if (QueryHistoryDb_Impl.this.j != null) {
                    int _size = QueryHistoryDb_Impl.this.j.size();
                    for (int _i = 0; _i < _size; _i++) {
                        QueryHistoryDb_Impl.this.j.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(b.k.a.e_2 _db) {
                // Set first so c already holds this database when y and the j entries are called.
                QueryHistoryDb_Impl.this.c = _db;
                QueryHistoryDb_Impl.this.y(_db);
                if (QueryHistoryDb_Impl.this.j != null) {
                    int _size = QueryHistoryDb_Impl.this.j.size();
                    for (int _i = 0; _i < _size; _i++) {
                        QueryHistoryDb_Impl.this.j.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void f(b.k.a.e_2 _db) {
                androidx.room.l3.c_2.b(_db);
            }

            @Override
            protected u2.b_2 g(b.k.a.e_2 _db) {
                // Expected columns must mirror the CREATE TABLE above: query TEXT, not null,
                // primary key position 1; time INTEGER, not null.
                final HashMap<String, h.a_2> _columnsQueryHistoryEntity = new HashMap<String, h.a_2>(2);
                _columnsQueryHistoryEntity.put("query", new h.a_2("query", "TEXT", true, 1, null, 1));
                _columnsQueryHistoryEntity.put("time", new h.a_2("time", "INTEGER", true, 0, null, 1));
                final HashSet<h.b_2> _foreignKeysQueryHistoryEntity = new HashSet<h.b_2>(0);
                final HashSet<h.d_2> _indicesQueryHistoryEntity = new HashSet<h.d_2>(0);
                final h _infoQueryHistoryEntity = new h("QueryHistoryEntity", _columnsQueryHistoryEntity, _foreignKeysQueryHistoryEntity, _indicesQueryHistoryEntity);
                final h _existingQueryHistoryEntity = h.a(_db, "QueryHistoryEntity");
                // Any difference from the table actually on disk returns false with both
                // descriptions in the message.
                if (!_infoQueryHistoryEntity.equals(_existingQueryHistoryEntity)) {
                    return new u2.b_2(false, "QueryHistoryEntity(com.zendenor.order.utils.QueryHistoryEntity).\n"
                            + " Expected:\n" + _infoQueryHistoryEntity + "\n"
                            + " Found:\n" + _existingQueryHistoryEntity);
                }
                return new u2.b_2(true, null);
            }

            @Override
            public void e(b.k.a.e_2 _db) {
            }
        }, "7a20143d5739e66b51438e5c9d85f1d1", "ed0c39c764662ae9780de5224d39776c");
        final f_2.b_2 _sqliteConfig = f_2.b_2.a(_configuration.b)
                .c(_configuration.c)
                .b(_openCallback)
                .a();
        final f_2 _helper = _configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<androidx.room.j3.c_2> j(@l0 Map<Class<? extends androidx.room.j3.b_2>, androidx.room.j3.b_2> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends androidx.room.j3.b_2>> p() {
        return new HashSet<Class<? extends androidx.room.j3.b_2>>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> q() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // One key mapped to an empty converter list.
        _typeConvertersMap.put(QueryHistoryEntityDao.class, QueryHistoryEntityDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
