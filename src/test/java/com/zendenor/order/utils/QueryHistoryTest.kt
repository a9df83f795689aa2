/*
 * Checks the Room search-history DAO against a named database file that is closed and reopened.
 * The test expects three things. A repeated query keeps only its newest entry. Reads come back
 * newest first by time. clear() empties the table, and at most ten entries are returned.
 */
package com.zendenor.order.utils

import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QueryHistoryTest {
    /**
     * Builds against the same named file on each call, so a second open sees what the first wrote.
     * Main-thread queries are allowed because the test calls the DAO directly.
     */
    private fun open() = Room.databaseBuilder(RuntimeEnvironment.getApplication(), QueryHistoryDb::class.java, "query_history")
        .allowMainThreadQueries().build()

    @Test
    fun keepsSearchesNewestFirstReplacesARepeatAndClears() {
        var db = open()
        val dao = db.queryHistoryEntityDao()
        dao.insert(QueryHistoryEntity("空调", 1))
        dao.insert(QueryHistoryEntity("漏水", 2))
        // The second 空调 at time 4 is expected to replace the one at time 1, leaving three rows
        // with times 4, 3, 2.
        dao.update(listOf(QueryHistoryEntity("门禁", 3), QueryHistoryEntity("空调", 4)))
        assertEquals(listOf("空调", "门禁", "漏水"), dao.loadAll().map { it.query })
        db.close()

        db = open()
        assertEquals(listOf(4L, 3L, 2L), db.queryHistoryEntityDao().loadAll().map { it.time })
        db.queryHistoryEntityDao().clear()
        assertEquals(emptyList<QueryHistoryEntity>(), db.queryHistoryEntityDao().loadAll())
        db.close()
    }

    @Test
    fun loadsOnlyTheTenNewest() {
        val db = open()
        (1..12).forEach { db.queryHistoryEntityDao().insert(QueryHistoryEntity("q$it", it.toLong())) }
        assertEquals((12 downTo 3).map { "q$it" }, db.queryHistoryEntityDao().loadAll().map { it.query })
        db.close()
    }
}
