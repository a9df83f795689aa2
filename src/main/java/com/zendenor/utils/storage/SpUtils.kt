package com.zendenor.utils.storage

import com.blankj.utilcode.util.SPUtils

/** Reads of the app's settings file (utilcode's default SPUtils, the one the whole app uses). */
object SpHelper {
    fun getString(key: String, default: String? = null): String? = SPUtils.getInstance().getString(key, default)

    fun getLong(key: String, default: Long = 0L): Long = SPUtils.getInstance().getLong(key, default)
}

/** Reads and writes of the app's settings file; writes are committed at once. */
object SpUtils {
    fun getInt(key: String, default: Int = 0): Int = SPUtils.getInstance().getInt(key, default)

    fun getBoolean(key: String, default: Boolean = false): Boolean = SPUtils.getInstance().getBoolean(key, default)

    fun putString(key: String, value: String?) = SPUtils.getInstance().put(key, value, true)

    /** Stores a String, Int, Long, Boolean or Float under its own type; null removes the key. */
    fun put(key: String, value: Any?) {
        val sp = SPUtils.getInstance()
        when (value) {
            null -> sp.remove(key, true)
            is String -> sp.put(key, value, true)
            is Int -> sp.put(key, value, true)
            is Long -> sp.put(key, value, true)
            is Boolean -> sp.put(key, value, true)
            is Float -> sp.put(key, value, true)
            else -> sp.put(key, value.toString(), true)
        }
    }
}
