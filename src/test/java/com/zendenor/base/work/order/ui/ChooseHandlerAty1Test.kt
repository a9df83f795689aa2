/*
 * Opens ChooseHandlerAty1 through the work-order router path with a ticket number, task id, node
 * id and action key. The first test covers submitting with no handler chosen and then with one.
 * The second checks which handlers are offered for each action key. Submits advance the clock and
 * idle the looper so the request and the finish both complete before the assertions.
 */
package com.zendenor.base.work.order.ui

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.config.RouterWorkOrderPath
import com.zendenor.base.work.order.R
import com.zendenor.chuanyin.AppRun
import com.zendenor.stub.OrderTask
import com.zendenor.work.order.TodoKit
import com.zendenor.work.order.TodoKit.rows
import com.zendenor.work.order.TodoKit.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChooseHandlerAty1Test {
    private val server = TodoKit.start()

    @After
    fun stop() = server.shutdown()

    /**
     * The node id defaults to the ticket number, and only the distribute case passes a different
     * one.
     */
    private fun open(task: OrderTask, actionKey: String, nodeId: String = task.sn): ChooseHandlerAty1 =
        TodoKit.open(RouterWorkOrderPath.chooseHandler1Path) {
            withString(ChooseHandlerAty1.TICKET_SN, task.sn).withString(ChooseHandlerAty1.TASK_ID, task.taskId)
                .withString(ChooseHandlerAty1.NODE_ID, nodeId).withString(ChooseHandlerAty1.ACTION_KEY, actionKey)
        }

    private fun handlerRows(a: ChooseHandlerAty1) = rows(a.findViewById<RecyclerView>(R.id.rvHandlers))

    private fun submit(a: ChooseHandlerAty1) {
        // Each submit moves the clock ahead one second before the tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        a.findViewById<View>(R.id.tvSubmit).performClick()
        AppRun.idle(40)
    }

    @Test
    fun dispatchToAChosenHandlerShowsInTheTrackAndNoneChosenShowsThePrompt() {
        val task = TodoKit.ticket("GD0001", 9)
        val a = open(task, "dispatch")
        assertEquals(listOf("李师傅", "王师傅"), texts(handlerRows(a), R.id.tvName))

        submit(a)
        // With no handler chosen, submit shows a prompt dialog. The activity stays open and the
        // status stays 9.
        assertEquals("请选择处理人", TodoKit.dialogMessage())
        assertFalse(a.isFinishing)
        assertEquals(9, task.status)

        // Tapping the second row twice leaves it unchosen, so only the first handler is submitted.
        handlerRows(a)[0].performClick()
        handlerRows(a)[1].performClick()
        handlerRows(a)[1].performClick()
        submit(a)
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // Dispatch moves the status from 9 to 11 and adds a track entry naming the chosen handler.
        assertEquals(11, task.status)
        assertEquals("派单：李师傅", task.tracks.last()["operation"])
    }

    @Test
    fun handlerListFollowsTheActionKey() {
        // User 2 is made the current handler before each list is opened.
        val task = TodoKit.ticket("GD0001", 21).also { it.handlers = listOf(2) }
        assertEquals(listOf("王师傅"), texts(handlerRows(open(task, "add-cooperator")), R.id.tvName))
        assertEquals(listOf("王师傅"), texts(handlerRows(open(task, "re-assign")), R.id.tvName))
        // Distribute lists users by the node id "1" rather than by the ticket.
        assertEquals(listOf("张师傅"), texts(handlerRows(open(task, "distribute", nodeId = "1")), R.id.tvName))
        assertEquals(listOf("李师傅", "王师傅"), texts(handlerRows(open(task, "accept")), R.id.tvName))
    }
}
