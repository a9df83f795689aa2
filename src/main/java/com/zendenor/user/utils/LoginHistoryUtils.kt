package com.zendenor.user.utils

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import com.zendenor.user.entity.LoginHistoryEntity

@Database(entities = [LoginHistoryEntity::class], version = 1, exportSchema = false)
abstract class LoginHistoryDb : RoomDatabase() {
    abstract fun loginHistoryEntityDao(): LoginHistoryEntityDao
}

/** The accounts that logged in on this device, newest first. */
object LoginHistoryUtils {
    val dao: LoginHistoryEntityDao by lazy {
        Room.databaseBuilder(Utils.getApp(), LoginHistoryDb::class.java, "login_history.db")
            .allowMainThreadQueries().build().loginHistoryEntityDao()
    }

    /** Saves [entity]; an account saved before is replaced, so it moves to the top. */
    fun save(entity: LoginHistoryEntity) = dao.insert(entity)
}
