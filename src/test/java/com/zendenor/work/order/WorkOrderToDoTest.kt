package com.zendenor.work.order

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.config.IBaseHelper
import com.zendenor.chuanyin.AppRun
import com.zendenor.work.order.TodoKit.chooseInDialog
import com.zendenor.work.order.TodoKit.rows
import com.zendenor.work.order.TodoKit.texts
import com.zendenor.work.order.ui.WorkOrderToDoAty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WorkOrderToDoTest {
    /**
     * A new signed-in stub server for each test instance.
     */
    private val server = TodoKit.start()

    @After
    fun stop() = server.shutdown()

    /**
     * The extra is put only when a type is given; without one the screen opens as 我的待办.
     */
    private fun open(type: String? = null): WorkOrderToDoAty =
        TodoKit.open("/work_order/WorkOrderToDoAty") { type?.let { withString(WorkOrderToDoAty.ORDER_TYPE, it) } }

    private fun list(a: WorkOrderToDoAty) = a.findViewById<RecyclerView>(com.zendenor.base.work.order.R.id.rvOrders)

    private fun sns(a: WorkOrderToDoAty) = texts(rows(list(a)), R.id.tvSn)

    private fun filter(a: WorkOrderToDoAty, label: String, option: String) {
        val bar = a.findViewById<LinearLayout>(R.id.llFilters)
        (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.first { it.text == label }.performClick()
        chooseInDialog(option)
    }

    private fun search(a: WorkOrderToDoAty, text: String) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        a.findViewById<EditText>(R.id.EditTextSearch).setText(text)
        a.findViewById<View>(R.id.tvSearch).performClick()
        AppRun.idle(40)
    }

    @Test
    fun toDoListPagesFiltersByStatusAndSearches() {
        (1..11).forEach { TodoKit.ticket("GD%04d".format(it), 11, age = it * 1000L) }
        (12..14).forEach { TodoKit.ticket("GD%04d".format(it), 23, age = it * 1000L) }
        // Status 91 with age 0 would be newest, yet it never shows in the to-do list below.
        TodoKit.ticket("GD0099", 91)
        val a = open()
        assertEquals("我的待办", a.findViewById<com.zendenor.utils.widget.CustomTitleBar>(R.id.titleBar).tvTitle.text)
        // A first page of 10; scrolling to the end loads the other 4, giving 14 of the 15 stored.
        assertEquals((1..10).map { "GD%04d".format(it) }, sns(a))
        TodoKit.scrollToEnd(list(a))
        assertEquals((1..14).map { "GD%04d".format(it) }, sns(a))

        filter(a, "工单状态", "处理中")
        // 处理中 keeps only the three status-23 tickets.
        assertEquals(listOf("GD0012", "GD0013", "GD0014"), sns(a))
        assertEquals(listOf("处理中", "处理中", "处理中"), texts(rows(list(a)), R.id.tvStatus))
        filter(a, "处理中", "全部")
        search(a, "GD001")
        // The search matches by substring: "GD001" gives GD0010 to GD0014 after the status filter
        // is reset to 全部.
        assertEquals((10..14).map { "GD%04d".format(it) }, sns(a))
        search(a, "无此工单")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvEmpty).visibility)
        search(a, "")
        // An empty search brings back the first page of 10 and hides the empty view.
        assertEquals(10, sns(a).size)
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvEmpty).visibility)
    }

    @Test
    fun typeAndRegionSlotsReachTheRequestAndRegionNeedsPermission() {
        TodoKit.ticket("GD0001", 11, type = 101, region = 1)
        TodoKit.ticket("GD0002", 11, type = 102, region = 2)
        TodoKit.ticket("GD0003", 11, type = 101, region = 2, age = 5000)
        val a = open()
        filter(a, "工单类型", "报修")
        // 报修 is type 101; GD0001 (age 0) comes before GD0003 (age 5000).
        assertEquals(listOf("GD0001", "GD0003"), sns(a))
        filter(a, "地块选择", "B区")
        // B区 keeps only the region-2 ticket.
        assertEquals(listOf("GD0003"), sns(a))

        // Without region permission the region choice has no effect, and only the type filter
        // narrows the list.
        IBaseHelper.setFlag("hasRegionPermission", false)
        val b = open()
        filter(b, "地块选择", "B区")
        filter(b, "工单类型", "报修")
        assertEquals(listOf("GD0001", "GD0003"), sns(b))
    }

    @Test
    fun dispatchModeReadsTheDistributeListOthersTheRecordList() {
        TodoKit.ticket("GD0001", 9)
        TodoKit.ticket("GD0002", 11, age = 1000)
        TodoKit.ticket("GD0003", 91, age = 2000)
        val d = open(WorkOrderToDoAty.TYPE_DISPATCH)
        assertEquals("我的分发", d.findViewById<com.zendenor.utils.widget.CustomTitleBar>(R.id.titleBar).tvTitle.text)
        // Dispatch mode shows only the status-9 ticket and reads the distribute endpoint.
        assertEquals(listOf("GD0001"), sns(d))
        assertTrue(server.served.contains("GET tik/v1/app/distribute-ticket-list"))
        // Cleared so that the next check sees only the manager screen's requests.
        server.served.clear()
        val m = open(WorkOrderToDoAty.TYPE_MANAGER)
        assertEquals("我的管理", m.findViewById<com.zendenor.utils.widget.CustomTitleBar>(R.id.titleBar).tvTitle.text)
        assertEquals(listOf("GD0001", "GD0002", "GD0003"), sns(m))
        // Manager mode lists all three statuses from ticket-datas alone, without the distribute
        // list.
        assertEquals(listOf("GET tik/v1/app/ticket-datas"), server.served.filter { "ticket-datas" in it || "distribute" in it })
    }
}
