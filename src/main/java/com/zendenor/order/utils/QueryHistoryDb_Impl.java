/*
 * Room database holding one QueryHistoryEntity table, keyed by query text with a time column.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and validates that
 * schema at version 4. queryHistoryEntityDao lazily builds one shared DAO over this database.
 * clearAllTables empties the table without going through the DAO, and the remaining overrides
 * report that no auto-migrations or type converters are needed.
 */
package com.zendenor.order.utils;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.TableInfo;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class QueryHistoryDb_Impl extends QueryHistoryDb {
    /**
     * Volatile so that a thread reading it without the lock sees either null or a fully
     * constructed DAO.
     */
    private volatile QueryHistoryEntityDao _queryHistoryEntityDao;

    @Override
    public QueryHistoryEntityDao queryHistoryEntityDao() {
        if (_queryHistoryEntityDao != null) {
            return _queryHistoryEntityDao;
        } else {
            // The second null check under the lock stops two threads that both saw null from
            // building two DAOs; later calls return the cached one without locking.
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
    public void clearAllTables() {
        // Room rejects this call on the main thread unless the database is configured to allow it.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `QueryHistoryEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction so the deletion is already committed when the checkpoint
            // runs; the returned cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so when a caller wraps this call in its
            // own transaction the rows are still deleted but the file is not compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views, so only
        // QueryHistoryEntity is watched for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "QueryHistoryEntity");
    }

    // Builds the open helper with schema version 4, table creation and schema validation
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
        // The 4 is the schema version that decides whether migrations run; the two hash strings
        // after the delegate are the identity and legacy hashes Room checks against
        // room_master_table on open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Because query is the primary key, the table holds at most one row per query
                // string.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `QueryHistoryEntity` (`query` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`query`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in a single fixed-id row; INSERT OR REPLACE keeps it to
                // one row if createAllTables runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a20143d5739e66b51438e5c9d85f1d1')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Reached only on destructive migration, so all saved history is gone before the
                // callbacks are notified.
                _db.execSQL("DROP TABLE IF EXISTS `QueryHistoryEntity`");
                // If mCallbacks is null the loop is skipped; its size is read once before looping.
                if (QueryHistoryDb_Impl.this.mCallbacks != null) {
                    int _size = QueryHistoryDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        QueryHistoryDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (QueryHistoryDb_Impl.this.mCallbacks != null) {
                    int _size = QueryHistoryDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        QueryHistoryDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Set first so mDatabase already holds this database when
                // internalInitInvalidationTracker and the mCallbacks entries are called.
                QueryHistoryDb_Impl.this.mDatabase = _db;
                QueryHistoryDb_Impl.this.internalInitInvalidationTracker(_db);
                if (QueryHistoryDb_Impl.this.mCallbacks != null) {
                    int _size = QueryHistoryDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        QueryHistoryDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Removes any FTS sync triggers before migration steps run; this schema declares
                // no FTS table.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsQueryHistoryEntity = new HashMap<String, TableInfo.Column>(2);
                // The arguments mark the column NOT NULL and give its place in the primary key: 1
                // for query, while the 0 for time means it is not part of the key.
                _columnsQueryHistoryEntity.put("query", new TableInfo.Column("query", "TEXT", true, 1, null, 1));
                _columnsQueryHistoryEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysQueryHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesQueryHistoryEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoQueryHistoryEntity = new TableInfo("QueryHistoryEntity", _columnsQueryHistoryEntity, _foreignKeysQueryHistoryEntity, _indicesQueryHistoryEntity);
                // Reads the live table's columns, foreign keys and indices so they can be compared
                // with the expected shape built above.
                final TableInfo _existingQueryHistoryEntity = TableInfo.read(_db, "QueryHistoryEntity");
                // Any difference fails validation, such as a nullable time column or an extra
                // index in the existing table, and the message prints both descriptions.
                if (!_infoQueryHistoryEntity.equals(_existingQueryHistoryEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "QueryHistoryEntity(com.zendenor.order.utils.QueryHistoryEntity).\n"
                            + " Expected:\n" + _infoQueryHistoryEntity + "\n"
                            + " Found:\n" + _existingQueryHistoryEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }
        }, "7a20143d5739e66b51438e5c9d85f1d1", "ed0c39c764662ae9780de5224d39776c");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context)
                .name(_configuration.name)
                .callback(_openCallback)
                .build();
        // The factory taken from the configuration builds the actual SQLite helper from the file
        // name and the open callback above.
        final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<androidx.room.migration.Migration> getAutoMigrations(@NonNull Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations are declared, so this list is empty and no spec classes are required
        // below.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Registers the DAO with its required converter list, which QueryHistoryEntityDao_Impl
        // returns empty.
        _typeConvertersMap.put(QueryHistoryEntityDao.class, QueryHistoryEntityDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
