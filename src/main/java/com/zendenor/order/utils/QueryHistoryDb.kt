package com.zendenor.order.utils

import androidx.room.RoomDatabase

/**
 * The order search history (schema version 4, table QueryHistoryEntity). Its implementation is the
 * kept QueryHistoryDb_Impl beside it, so this class carries no @Database: room-compiler would
 * write a second one. Open it with Room.databaseBuilder(context, QueryHistoryDb::class.java, name).
 */
abstract class QueryHistoryDb : RoomDatabase() {
    abstract fun queryHistoryEntityDao(): QueryHistoryEntityDao
}
