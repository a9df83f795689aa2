/*
 * Robolectric tests of CreateOrderAty, the screen that creates a work order from a menu item's
 * extras. Each test opens the screen through ARouter with the extras in open. It fills row 1, the
 * 服务分类 drop-down, through the dialog that row opens, then taps submit and checks the loading
 * dialog's text and the tickets and form data the stub server stored. Two IBaseHelper flags,
 * isSingleSubmit and isGroupSubmit, choose the submit path. The last test changes them, so stop
 * puts them back after every test.
 */
package com.zendenor.work.order

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.form.adapter.FormAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.chuanyin.AppRun
import com.zendenor.stub.OrderState
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.work.order.ui.CreateOrderAty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import com.zendenor.form.R as FR

@RunWith(RobolectricTestRunner::class)
class CreateOrderTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own signed-in stub server.
     */
    private val server = TodoKit.start()

    @After
    fun stop() {
        // Restores false and true, the values the other tests rely on, because the last test
        // changes both flags.
        IBaseHelper.setFlag("isSingleSubmit", false)
        IBaseHelper.setFlag("isGroupSubmit", true)
        server.shutdown()
    }

    /** Opens the creation of a work order with the extras a menu item (MenuCenterButton) sends. */
    private fun open(typeId: String = "101", template: Int = 201): CreateOrderAty =
        TodoKit.open("/work_order/CreateOrderAty") {
            // Every order opened here has the same menu title, 报修; only the ticket type id
            // (default "101") and the form template id (default 201) vary.
            withBoolean("is_login", false).withBoolean("login_back_to_current_page", false)
                .withInt("form_template_id_key", template).withString("title_key", "报修")
                .withString("cy_ticket_type_id_key", typeId)
        }

    /**
     * Lays the form list out in full first; row 0 is the warning text and row 1 the 服务分类
     * drop-down.
     */
    private fun row(a: CreateOrderAty, index: Int) = TodoKit.rows(a.findViewById(R.id.rvForm))[index]

    private fun tap(v: View) {
        // Moving the clock on 1 s places the click outside the delay the views apply between
        // clicks.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        v.performClick()
        AppRun.idle(10)
    }

    /** Picks [option] in the drop-down of the 服务分类 row. */
    private fun pick(a: CreateOrderAty, option: String) {
        tap(row(a, 1).findViewById(FR.id.tvSelect))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("服务分类", dialog.findViewById<TextView>(FR.id.tvTitle).text)
        val group = dialog.findViewById<RadioGroup>(FR.id.rgOptions)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == option }.performClick()
        tap(dialog.findViewById(FR.id.tvConfirm))
    }

    private fun submit(a: CreateOrderAty, taps: Int = 1) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The taps happen at the same clock time, so only the first should get past the click
        // delay; the two-tap test expects a single form POST.
        repeat(taps) { a.findViewById<View>(R.id.tvSubmit).performClick() }
        AppRun.idle(40)
    }

    /**
     * Text of the showing loading dialog's tvLoadingText, or null when no dialog is showing.
     */
    private fun dialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(com.zendenor.base.R.id.tvLoadingText)?.text?.toString()

    private fun selected(a: CreateOrderAty) = row(a, 1).findViewById<TextView>(FR.id.tvSelect).text.toString()

    @Test
    fun dropDownRowPicksAndClearsItsFieldBesideTheWarningRow() {
        val a = open()
        assertEquals("请如实填写报修内容", row(a, 0).findViewById<TextView>(FR.id.tvDes).text)
        assertEquals("*服务分类", row(a, 1).findViewById<TextView>(FR.id.tvTitle).text.toString())
        pick(a, "门窗")
        assertEquals("门窗", selected(a))
        // The ivMore icon of the row clears the chosen value back to an empty string.
        tap(row(a, 1).findViewById(FR.id.ivMore))
        assertEquals("", selected(a))
        pick(a, "空调")
        assertEquals("空调", selected(a))

        // The row's holder bound to another drop-down field offers that field's options.
        val rv = a.findViewById<RecyclerView>(R.id.rvForm)
        val adapter = rv.adapter as FormAdapter
        // Appends a drop-down field (id 9, type 109) whose options are a JSON array, then binds
        // row 1's existing holder to it by hand.
        adapter.dataList += FormField(9, "楼层", 109, "[\"1楼\",\"2楼\"]")
        adapter.onBindViewHolder(rv.getChildViewHolder(row(a, 1)) as MyBaseViewHolder<FormAdapterBean>, adapter.dataList.lastIndex)
        tap(row(a, 1).findViewById(FR.id.tvSelect))
        val group = ShadowDialog.getLatestDialog().findViewById<RadioGroup>(FR.id.rgOptions)
        assertEquals(listOf("1楼", "2楼"), (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text })
    }

    @Test
    fun menuFormSubmitsOnceWithItsValueInTheDefaultRegion() {
        val a = open()
        assertEquals("报修", a.findViewById<CustomTitleBar>(R.id.titleBar).tvTitle.text)
        pick(a, "空调")
        // Two quick taps still give one ticket and one POST of the form data.
        submit(a, taps = 2)
        assertEquals("提交成功", dialogText())
        val ticket = OrderState.tickets().single()
        assertEquals(101, ticket.typeId)
        // The group path stores the ticket in region 2, and the unset 紧急程度 field is sent as an
        // empty string.
        assertEquals(2, ticket.regionId)
        assertEquals(mapOf("服务分类" to "空调", "紧急程度" to ""), OrderState.formDatas[ticket.formDataId]!!["values"])
        assertEquals(1, server.served.count { it == "POST form/v1/form-datas" })
        // The screen finishes only after a further 800 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        assertTrue(a.isFinishing)
    }

    @Test
    fun unsavedFormOrRefusedTicketDismissesAndSingleOrPlainSubmitTakeTheirPaths() {
        var a = open()
        // Submitting with nothing picked shows no dialog and keeps the screen open.
        submit(a)
        assertNull(dialogText())
        assertFalse(a.isFinishing)

        // The server refuses type "999": no ticket is stored and no success dialog shows.
        a = open(typeId = "999")
        pick(a, "水电")
        submit(a)
        assertNull(dialogText())
        assertTrue(OrderState.tickets().isEmpty())

        // With isSingleSubmit on, submission ends with the POST to tik/v1/ticket-ops.
        IBaseHelper.setFlag("isSingleSubmit", true)
        a = open()
        pick(a, "水电")
        submit(a)
        assertEquals("提交成功", dialogText())
        assertEquals("POST tik/v1/ticket-ops", server.served.last())

        IBaseHelper.setFlag("isSingleSubmit", false)
        IBaseHelper.setFlag("isGroupSubmit", false)
        // With both flags off, the type id becomes part of the path, tik/v1/ticket-ops/102.
        a = open(typeId = "102", template = 202)
        pick(a, "门窗")
        submit(a)
        assertEquals("POST tik/v1/ticket-ops/102", server.served.last())
        // Tickets from the single and plain paths have no region, unlike the group path's region
        // 2.
        assertEquals(listOf(101 to null, 102 to null), OrderState.tickets().map { it.typeId to it.regionId })
    }
}
