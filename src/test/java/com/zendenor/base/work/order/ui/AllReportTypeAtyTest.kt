package com.zendenor.base.work.order.ui

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.widget.ReportLayout
import com.zendenor.chuanyin.AppRun
import com.zendenor.rental.RentalKit
import com.zendenor.stub.CommonState
import com.zendenor.work.order.TodoKit
import com.zendenor.work.order.ui.CreateOrderAty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AllReportTypeAtyTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own freshly started
     * server.
     */
    private val server = TodoKit.start()

    @After
    fun stop() {
        IBaseHelper.setFlag("isDepartmentMode", true)
        IBaseHelper.setFlag("isSuspendApiEnabled", true)
        server.shutdown()
    }

    private fun open(): AllReportTypeAty = TodoKit.open("/base_work_order/AllReportTypeAty")

    private fun names(rv: RecyclerView) = TodoKit.texts(TodoKit.rows(rv), R.id.tvName)

    @Test
    fun defaultRegionTypesThenThePickerReloadsAndATypeOpensItsForm() {
        val posted = ArrayList<Any?>()
        // The bus is observed before the screen opens so the refresh post made on a region change
        // is captured.
        LiveEventBus.get<Boolean>("TO_REFRESH_TOPVIEW").observeForever { posted += it }
        val a = open()
        val label = a.findViewById<TextView>(R.id.textViewReport)
        val rv = a.findViewById<RecyclerView>(R.id.rvData)
        // The screen opens on the default region B区 and lists that region's two types.
        assertEquals("B区", label.text)
        assertEquals(listOf("报修", "保洁"), names(rv))

        label.performClick()
        AppRun.idle(20)
        TodoKit.chooseInDialog("C区")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle(40)
        assertEquals("C区", label.text)
        assertEquals(listOf("投诉", "安保"), names(rv))
        // Exactly one refresh event, carrying true, is posted for the region change.
        assertEquals(listOf<Any?>(true), posted)

        // ARouter keeps the Application of its first init in the JVM; a type's tap navigates with it.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        TodoKit.rows(rv)[0].performClick()
        // The tapped row's started intent is turned into a running activity so its fields and
        // texts can be read.
        val form = AppRun.start<CreateOrderAty>(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        AppRun.idle(40)
        // The first row after switching to C区 is 投诉, which opens the form with type id 103.
        assertEquals("103", form.cyTicketTypeId)
        assertEquals(listOf("投诉"), AppRun.texts(form).take(1))
    }

    @Test
    fun withoutADefaultRegionTheFailureShowsAndWithoutDepartmentsAllTypesDo() {
        // Every region gets isDefault 0, so no default region exists and the screen shows its
        // failure state.
        CommonState.regions.replaceAll { it + ("isDefault" to 0) }
        val d = open()
        assertEquals(MultipleStatusLayout.FAILURE, d.getMultipleStatusLayout().currentType)
        d.findViewById<View>(R.id.textViewReport).performClick()
        AppRun.idle(20)
        TodoKit.chooseInDialog("C区")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle(40)
        assertEquals(listOf("投诉", "安保"), names(d.findViewById(R.id.rvData)))

        // With department mode off, the region label is hidden and all four types from every
        // region are listed together.
        IBaseHelper.setFlag("isDepartmentMode", false)
        val a = open()
        assertEquals(View.GONE, a.findViewById<View>(R.id.textViewReport).visibility)
        assertEquals(listOf("报修", "保洁", "投诉", "安保"), names(a.findViewById(R.id.rvData)))
    }

    @Test
    fun moreOpensTheLaunchPageOfAModuleOutsideThisBuild() {
        val more = open().findViewById<TextView>(R.id.tvMore)
        more.performClick()
        AppRun.idle()
        assertEquals("功能暂未开放", RentalKit.lastToast())
        // The toast and the "lost route /launch/" log show that no route is registered for that
        // launch page.
        assertTrue(ShadowLog.getLogs().any { it.msg.orEmpty().contains("lost route /launch/") })
    }

    @Test
    fun reportLayoutLoadsTheTypesOfItsDepartmentByItself() {
        // A bare AppCompatActivity hosts the layout. The layout's content is a RecyclerView with
        // id recycler_view_key, and rows are read from that list.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val rv = RecyclerView(host).apply { id = R.id.recycler_view_key }
        val layout = ReportLayout(host).apply { setContentView(rv) }
        host.setContentView(layout)
        // The layout stays in LOADING until showData gives it a department.
        assertEquals(MultipleStatusLayout.LOADING, layout.currentType)
        layout.showData("3")
        AppRun.idle(40)
        assertEquals(listOf("投诉", "安保"), names(rv))

        IBaseHelper.setFlag("isSuspendApiEnabled", false)
        layout.showData("1")
        AppRun.idle(40)
        // With the suspend flag off, department "1" lists 报修 and 投诉.
        assertEquals(listOf("报修", "投诉"), names(rv))
    }
}
