/*
 * Appends each received push message to a JSON list kept in a SharedPreferences file, so the
 * record outlasts the process.
 */
package com.zendenor.base.push

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.zendenor.base.bean.PushEntity

/** Keeps a record of the push messages received: type, title, text and time, oldest first. */
object PushMessageHelper {
    private const val SP_NAME = "push_message"
    private const val KEY_RECORDS = "records"

    /**
     * Reading, appending and writing run under one lock, so two calls cannot both read the old
     * list and drop a record; the write is committed at once.
     */
    @Synchronized
    fun recordMessage(type: Int, entity: PushEntity) {
        val sp = SPUtils.getInstance(SP_NAME)
        val records = GsonUtils.fromJson<MutableList<Map<String, Any?>>>(
            sp.getString(KEY_RECORDS, "[]"), GsonUtils.getListType(Map::class.java)
        )
        records += mapOf(
            "type" to type, "titleText" to entity.titleText, "contentText" to entity.contentText,
            "time" to System.currentTimeMillis()
        )
        sp.put(KEY_RECORDS, GsonUtils.toJson(records), true)
    }
}
