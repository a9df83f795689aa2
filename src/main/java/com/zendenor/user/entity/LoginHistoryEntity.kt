package com.zendenor.user.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One account that logged in on this device: the phone, the password as it was sent, and when. */
@Entity(tableName = "LoginHistoryEntity")
class LoginHistoryEntity(
    @PrimaryKey val userName: String,
    val pass: String,
    val time: Long = System.currentTimeMillis()
)
