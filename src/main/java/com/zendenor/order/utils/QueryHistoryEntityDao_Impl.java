/*
 * Provides data access for QueryHistoryEntity rows on the database passed to the constructor. The
 * constructor prepares an insert-or-replace adapter, an update adapter and a shared delete
 * statement once. Each write method wraps its adapter or statement in a database transaction.
 * loadAll maps the ten most recent rows into new entities.
 */
package com.zendenor.order.utils;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QueryHistoryEntityDao_Impl implements QueryHistoryEntityDao {
    /**
     * Every adapter and statement below is bound to this database and runs against it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<QueryHistoryEntity> __insertionAdapterOfQueryHistoryEntity;

    private final EntityDeletionOrUpdateAdapter<QueryHistoryEntity> __updateAdapterOfQueryHistoryEntity;

    private final SharedSQLiteStatement __preparedStmtOfClear;

    public QueryHistoryEntityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfQueryHistoryEntity = new EntityInsertionAdapter<QueryHistoryEntity>(__db) {
            @Override
            public String createQuery() {
                // Because query is the primary key, inserting an existing query replaces its row:
                // inserting ("abc", 200) over ("abc", 100) leaves one row with time 200.
                return "INSERT OR REPLACE INTO `QueryHistoryEntity` (`query`,`time`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, QueryHistoryEntity value) {
                if (value.getQuery() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getQuery());
                }
                statement.bindLong(2, value.getTime());
            }
        };
        this.__updateAdapterOfQueryHistoryEntity = new EntityDeletionOrUpdateAdapter<QueryHistoryEntity>(__db) {
            @Override
            public String createQuery() {
                // The query is bound both as the new value and in the WHERE clause, so a call only
                // rewrites time on the row whose query matches; with no match nothing changes.
                return "UPDATE OR REPLACE `QueryHistoryEntity` SET `query` = ?,`time` = ? WHERE `query` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, QueryHistoryEntity value) {
                if (value.getQuery() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getQuery());
                }
                statement.bindLong(2, value.getTime());
                if (value.getQuery() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getQuery());
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row, without the checkpoint and VACUUM that QueryHistoryDb_Impl.clearAllTables
                // adds.
                String _query = "delete from QueryHistoryEntity";
                return _query;
            }
        };
    }

    @Override
    public void insert(final QueryHistoryEntity entity) {
        // Room throws here if a suspending transaction is active, keeping this blocking
        // transaction from mixing with it.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Runs inside the transaction, so if it throws, setTransactionSuccessful is skipped
            // and endTransaction rolls the write back.
            this.__insertionAdapterOfQueryHistoryEntity.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(final QueryHistoryEntity entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfQueryHistoryEntity.handle(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.__db.assertNotSuspendingTransaction();
        // Acquiring the shared statement lets a free one be reused instead of compiling the delete
        // on every call.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released in finally, after endTransaction, so the shared statement is returned even if execution
            // throws.
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public void update(final List<QueryHistoryEntity> entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Writes every list element through the insert-or-replace adapter in one transaction:
            // existing queries replace their rows, new ones add rows, and a failure rolls back the
            // whole list.
            this.__insertionAdapterOfQueryHistoryEntity.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<QueryHistoryEntity> loadAll() {
        // Returns the newest rows first by time, at most ten; rows with equal times have no
        // defined order.
        final String _sql = "select `QueryHistoryEntity`.`query` AS `query`, `QueryHistoryEntity`.`time` AS `time` from QueryHistoryEntity order by time desc limit 10";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Throws if the cursor lacks the column, rather than reading from a wrong index.
            final int _cursorIndexOfQuery = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "query");
            final int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            // Sized from the cursor's row count, which the limit keeps at ten or fewer, so the
            // list does not grow while filling.
            final List<QueryHistoryEntity> _result = new ArrayList<QueryHistoryEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QueryHistoryEntity _item;
                final String _tmpQuery;
                // The table declares query NOT NULL, yet a SQL null would still map to a Java null
                // here rather than throwing.
                if (_cursor.isNull(_cursorIndexOfQuery)) {
                    _tmpQuery = null;
                } else {
                    _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
                }
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item = new QueryHistoryEntity(_tmpQuery, _tmpTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally frees both even if mapping
            // a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * This DAO declares no type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
