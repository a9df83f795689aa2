/*
 * Room access to the login history table: writes replace rows on key conflict, reads sort newest
 * first by time, and clear removes every row.
 */
package com.zendenor.user.utils

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendenor.user.entity.LoginHistoryEntity

/**
 * Description : 登陆
 */
 @Dao
 interface LoginHistoryEntityDao {
   @Insert(onConflict = OnConflictStrategy.REPLACE)
   fun insert(entity: LoginHistoryEntity)

   /**
    * Despite its name this is an insert, so keys not yet stored add new rows.
    */
   @Insert(onConflict = OnConflictStrategy.REPLACE)
   fun update(list: MutableList<LoginHistoryEntity>)

   @Query("select * from LoginHistoryEntity order by time desc")
   fun loadAll(): MutableList<LoginHistoryEntity>

   @Query("delete from LoginHistoryEntity")
   fun clear()
 }
