/*
 * Room data access for the search history. Rows are keyed by query text, so saving a query that is
 * already stored replaces its time, and reads return only the ten latest by time.
 */
package com.zendenor.order.utils

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface QueryHistoryEntityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: QueryHistoryEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(entity: QueryHistoryEntity)

    /**
     * Despite the name, this is an insert with replace, so it adds new rows as well as overwriting
     * existing ones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(entity: List<QueryHistoryEntity>)

    @Query("delete from QueryHistoryEntity")
    fun clear()

    @Query("select * from QueryHistoryEntity order by time desc limit 10")
    fun loadAll(): List<QueryHistoryEntity>
}
