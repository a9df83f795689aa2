/*
 * Drives OrderVm, plus OrderRepository in two calls, through ticket and patrol work orders against
 * a fresh local server. After each action, the test checks the task status the server keeps in
 * OrderState. setUp signs in the OrderKit user who owns the tickets that OrderKit.ticket stores.
 * LiveData results are read with OrderKit.await, which idles the looper until a complete Resource
 * arrives. Calls that observe through a lifecycle owner run on the main thread via
 * OrderKit.onMain. A stale task id is refused, so taskId(sn) re-reads the current id before each
 * step.
 */
package com.zendenor.base.work.order

import com.zendenor.base.work.order.OrderKit.await
import com.zendenor.base.work.order.OrderKit.onMain
import com.zendenor.base.work.order.OrderKit.ticket
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.base.work.order.vm.repository.OrderRepository
import com.zendenor.chuanyin.AppRun
import com.zendenor.stub.OrderState
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OrderVmTest {
    private lateinit var vm: OrderVm

    @Before
    fun setUp() {
        AppRun.startServer()
        OrderKit.signIn()
        vm = OrderVm(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = AppRun.server.shutdown()

    /**
     * Both helpers read the live stored task, so they reflect server-side changes. The !! fails
     * the test if the ticket number is not stored.
     */
    private fun status(sn: String) = OrderState.task(sn)!!.status
    private fun taskId(sn: String) = OrderState.task(sn)!!.taskId

    @Test
    fun ticketGoesThroughEveryActionAndShowsItInItsTrack() {
        val t = ticket("GD9001", 9)
        // A stale task id in the {taskId} placeholder is refused; nobody chosen is refused too.
        assertEquals("任务已变更，请刷新", await(vm.acceptTask("GD9001", "GD9001-0")).message)
        // Dispatching with an empty handler list fails. Dispatching to users 1 and 2 succeeds and
        // moves the status from 9 to 11.
        assertTrue(await(vm.dispatchTask("GD9001", t.taskId, emptyList(), 1)).failure)
        assertTrue(await(vm.dispatchTask("GD9001", t.taskId, listOf(1, 2), 1)).data!!.flag!!)
        assertEquals(11, status("GD9001"))
        // The LiveData is taken first and awaited after getOrderOperationStatus. After dispatch,
        // the offered actions are accept, re-assign and cancel, in that order.
        assertEquals(listOf("accept", "re-assign", "cancel"), vm.operationStatusLiveData.let { live ->
            vm.getOrderOperationStatus("GD9001"); await(live).data!!.map { it.actionKey }
        })
        await(vm.acceptTask("GD9001", taskId("GD9001")))
        await(vm.beginTask("GD9001", taskId("GD9001")))
        await(vm.addCoprocessor("GD9001", taskId("GD9001"), listOf(3), 1))
        await(vm.hangUp("GD9001", taskId("GD9001"), 1))
        // Accept, begin, add a cooperator and hang up leave the status at 24. Completing while
        // hung up is refused.
        assertEquals(24, status("GD9001"))
        assertTrue(await(vm.completeTask("GD9001", taskId("GD9001"), 1)).failure)
        // The remaining steps run in this order, each with a freshly read task id. The cast is
        // needed because the lambdas return LiveData of different result types.
        for (step in listOf<(String) -> Any>(
            { vm.hangDown("GD9001", it) }, { vm.completeTask("GD9001", it, 1) }, { vm.verifyTask("GD9001", it, 1) },
            { vm.evaluateTask("GD9001", it, 1) }, { vm.returnVisitTask("GD9001", it, 1) }
        )) @Suppress("UNCHECKED_CAST") await(step(taskId("GD9001")) as androidx.lifecycle.LiveData<com.zendenor.net.entity.Resource<Any>>)
        await(vm.commentTask("GD9001", 1))
        assertEquals(91, status("GD9001"))
        val details = await(vm.getOrderDetails("GD9001")).data!!
        // Users 1 and 2 from the dispatch come back as the two handlers, and user 3 comes back as
        // the cooperator.
        assertEquals(listOf("张师傅", "李师傅"), details.handlers!!.map { it.userName })
        assertEquals(listOf("王师傅"), details.cooperators!!.map { it.userName })
        val tracks = onMain { vm.getOrderTracksAwait(OrderKit.owner(), "GD9001") }.data!!.map { it.operation }
        // There is one track entry per successful action, in order. The refused stale accept,
        // empty dispatch and complete-while-hung-up add none.
        assertEquals(listOf("派单：张师傅、李师傅", "接单", "开始处理", "追加协办：王师傅", "挂起", "取消挂起", "提交", "审核", "评价", "回访", "备注"), tracks)
        // Tracks read without the net come from the last reply kept.
        assertEquals(tracks.size, onMain { vm.fetchOrderTracksv222(OrderKit.owner(), "GD9001") }.data!!.size)
        // A second comment adds a track entry on the server. With the false argument,
        // getOrderTracksAwait still returns the earlier count, while fetchOrderTracksv333 returns
        // one more.
        await(vm.commentTask("GD9001", 1))
        assertEquals(tracks.size, onMain { vm.getOrderTracksAwait(OrderKit.owner(), "GD9001", false) }.data!!.size)
        assertEquals(tracks.size + 1, onMain { vm.fetchOrderTracksv333(OrderKit.owner(), "GD9001") }.data!!.size)
    }

    @Test
    fun transferUndoAndWithdraw() {
        // A ticket in status 21 goes through transfer and undo. Transfer to user 2 sets the status
        // to 26, and acceptOrRejectOrder with 1 makes user 2 the handler and returns the status to
        // 21.
        val a = ticket("GD9002", 21)
        assertTrue(await(vm.patrolDispatchRegission("GD9002", a.taskId, listOf(2), 1)).success)
        assertEquals(26, status("GD9002"))
        assertTrue(await(vm.acceptOrRejectOrder("GD9002", 1)).success)
        assertEquals(listOf(2), a.handlers)
        assertEquals(21, status("GD9002"))
        // Cancel-receive brings the status to 11, and cancel-task brings it to 9.
        await(vm.patrolCancleReceive("GD9002", a.taskId))
        assertEquals(11, status("GD9002"))
        await(vm.patrolCancleTask("GD9002", a.taskId))
        assertEquals(9, status("GD9002"))
        assertTrue(await(vm.patrolDispatchRegission1("GD9002", a.taskId, listOf(1), 1)).success)
        // After a second transfer, undo sets the status to 92.
        assertTrue(await(vm.undo("GD9002", a.taskId)).success)
        assertEquals(92, status("GD9002"))
        ticket("GD9003", 23)
        // Withdrawing is refused in status 23 with the server's message and succeeds in status 11.
        assertEquals("当前状态不能撤销", await(vm.orderChexiaoHb("GD9003")).message)
        ticket("GD9004", 11)
        assertTrue(await(vm.orderChexiaoHb("GD9004")).success)
    }

    @Test
    fun patrolTaskIsDispatchedAcceptedTransferredAndEvaluated() {
        // The patrol task XG0001 is already held in OrderState, not created by this test.
        val p = OrderState.task("XG0001", "patrol")!!
        await(vm.patrolDispatch("XG0001", p.taskId, listOf(5), 1))
        assertTrue(await(vm.patrolAcceptTask("XG0001", p.taskId)).success)
        await(vm.patrolRegission("XG0001", p.taskId, listOf(6), 1))
        assertEquals(26, p.status)
        // Answering the transfer with 2 keeps handler 5, so the transfer target 6 is never
        // applied.
        await(vm.acceptOrRejectPatrol("XG0001", 2))
        assertEquals(listOf(5), p.handlers)
        assertTrue(await(vm.patrolEvaluateTask("XG0001", p.taskId, 1)).success)
        assertEquals(91, p.status)
    }

    @Test
    fun handlerListFollowsTheActionKey() {
        // Handler 2 is set as the current handler before each list is loaded.
        ticket("GD9005", 21).handlers = listOf(2)
        val seen = ArrayList<com.zendenor.net.entity.Resource<List<com.zendenor.base.work.order.entity.ChooseHandlerBean>>>()
        vm.loadHandlers.observeForever { seen += it }
        fun names(key: String, approval: Boolean = false): List<String?> {
            val before = seen.size
            vm.loadHandlers("GD9005", key, approval)
            // loadHandlers shares one LiveData across calls, so this waits for a new complete
            // emission beyond those already seen.
            AppRun.idleUntil { seen.size > before && seen.last().complete }
            return seen.last().data!!.map { it.userName }
        }
        assertEquals(listOf("王师傅"), names("add-cooperator"))
        assertEquals(listOf("王师傅"), names("re-assign"))
        assertEquals(listOf("钱巡更"), names("re-assign-patrol"))
        // With the approval flag, "re-assigns" returns six users instead of two.
        assertEquals(6, names("re-assigns", true).size)
        assertEquals(listOf("李师傅", "王师傅"), names("re-assigns"))
        assertEquals(listOf("张师傅"), await(vm.loadDistributeTypes("1")).data!!.map { it.userName })
        assertEquals(listOf("赵主管"), await(vm.loadSupervisePerson("GD9005-1")).data!!.map { it.userName })
    }

    @Test
    fun listsFiltersStatsAndReplies() {
        // This timestamp is 40 days before now.
        val old = System.currentTimeMillis() - 40L * 86_400_000
        // Six tickets, GD8000 to GD8005, get statuses 9, 11, 21, 91, 91 and 92. Their create times
        // drop by one millisecond per index, and GD8005 is 40 days old.
        listOf(9, 11, 21, 91, 91, 92).forEachIndexed { i, st -> ticket("GD8%03d".format(i), st, if (i == 5) old else System.currentTimeMillis() - i) }
        val page1 = onMain { vm.loadOrderRecordsAwait("1", 1, 2) }.data!!
        // The total counts three matching tickets, while a page size of 2 returns only the first
        // two.
        assertEquals(3, page1.total)
        assertEquals(listOf("GD8000", "GD8001"), page1.list!!.map { it.ticketSn })
        assertEquals(listOf("GD8003", "GD8004"), onMain { vm.loadOrderRecordsAwait("0", 1, 10, status = "91") }.data!!.list!!.map { it.ticketSn })
        // All stored tickets are in region 2, so region 1 matches none.
        assertEquals(0, onMain { vm.loadOrderRecordsAwait("0", 1, 10, regionId = "1") }.data!!.total)
        assertEquals(listOf("GD8000"), onMain { vm.loadOrderRecordsAwait1("distribute", 1, 10) }.data!!.list!!.map { it.ticketSn })
        assertEquals(3, onMain { vm.fetchSupRecordListAwait(1, 10, 1) }.data!!.total)
        assertEquals(5, onMain { vm.loadCollectivePage(1, 10, 3) }.data!!.total)
        val report = await(vm.totalReport(3))
        // The total of 5 equals pending 2 + processing 1 + completed 2 + revoked 0.
        assertEquals(listOf(5, 2, 1, 2, 0), report.data!!.run { listOf(total, pending, processing, completed, revoked) })
        // Region "2" groups all five counted tickets under the single type 101.
        assertEquals(listOf("报修" to 5), onMain { OrderRepository().orderAnalysis(3, "2").first { it.complete } }.data!!.typeRatio!!.map { it.name to it.num })
        assertEquals(listOf("已处理完毕", "已更换配件"), onMain { vm.quickReplyTemp(OrderKit.owner(), "complete") }.data)

        // Region (3), type (1), then status (2) without "completed" for "1"; "all" leads each group.
        val filters = onMain { vm.loadOrderTypeFilter("1") }
        assertEquals(listOf(3, 1, 2), filters.map { it.type })
        assertEquals(listOf("全部", "A区", "B区", "C区"), filters[0].options.map { it.text })
        assertEquals(listOf(null, "101", "102", "103", "104"), filters[1].options.map { it.code })
        assertFalse(filters[2].options.any { it.code == "91" })
        assertEquals(listOf(3, 4), onMain { vm.loadOrderAnalysisTypeFilter() }.map { it.type })
    }
}
