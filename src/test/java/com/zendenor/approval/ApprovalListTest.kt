/*
 * Robolectric test of the approval to-do list against the local server from AppRun. setUp starts
 * the server with a registered token and saves it; tearDown shuts it down. The test pages the list
 * and narrows it by dates and region through the fragment's dialogs. It then approves the last
 * item through ApprovalVm and checks that the item leaves the list and appears in the detail
 * track.
 */
package com.zendenor.approval

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zendenor.approval.vm.ApprovalVm
import com.zendenor.approval.vm.DetailShowEntity
import com.zendenor.chuanyin.AppRun
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ApprovalListTest {
    @Before
    fun setUp() {
        AppRun.startServer().tokens["tk-approval"] = "13800000001"
        ITokenHelper.saveToken("tk-approval")
    }

    @After
    fun tearDown() = AppRun.server.shutdown()

    @Test
    fun todoListPagesNarrowsByDateAndRegionAndLosesWhatIsApproved() {
        // A plain FragmentActivity hosts the fragment that the route gives.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ARouter.getInstance().build("/approval/ApprovalListFragment").navigation() as Fragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.rvApproval)
        // The first page holds 10 items; scrolling to row 9 loads the rest, 13 in all.
        AppRun.idleUntil { list.adapter!!.itemCount > 0 }
        assertEquals(10, list.adapter!!.itemCount)
        list.scrollToPosition(9)
        AppRun.idleUntil { list.adapter!!.itemCount > 10 }
        assertEquals(13, list.adapter!!.itemCount)

        fun pickDate(id: Int, date: LocalDate) {
            activity.findViewById<View>(id).performClick()
            // updateDate takes a zero-based month, hence monthValue - 1.
            val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
            dialog.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AppRun.idle()
        }
        val yesterday = LocalDate.now().minusDays(1)
        pickDate(R.id.tvStartTime, yesterday)
        // A start of yesterday leaves 6 items; an end of yesterday as well leaves the 3 from that
        // day.
        assertEquals(6, list.adapter!!.itemCount)
        pickDate(R.id.tvEndTime, yesterday)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(yesterday.toString(), activity.findViewById<TextView>(R.id.tvEndTime).text.toString())

        activity.findViewById<View>(R.id.tvRegion).performClick()
        val regions = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(4, regions.listView.adapter.count)
        // Picks row 1 of the 4 regions. Among row texts containing 区, the third field split on two
        // spaces must then be A区 only.
        regions.listView.performItemClick(null, 1, 1)
        AppRun.idle()
        assertEquals(listOf("A区"), AppRun.texts(list).filter { it.contains("区") }.map { it.split("  ")[2] })

        // Approving the one left moves it out of the to-do list and into its track.
        val vm = ViewModelProvider(fragment)[ApprovalVm::class.java]
        // Asks the view model directly with the same dates; single() requires exactly one item.
        val item = runBlocking { vm.loadToDoList(1, 10, 1, yesterday.toString(), yesterday.toString(), "", "1") }.data!!.list!!.single()
        runBlocking {
            // Operation 3 with no comment returns false, operation 1 with comment 可以 returns true,
            // and repeating that returns false.
            assertFalse(vm.operationHandle(item.flowSn!!, item.taskId!!, null, 3, emptyList()))
            assertTrue(vm.operationHandle(item.flowSn!!, item.taskId!!, "可以", 1, emptyList()))
            assertFalse(vm.operationHandle(item.flowSn!!, item.taskId!!, "可以", 1, emptyList()))
        }
        (fragment as com.zendenor.base.ui.fragment.LateInitFragment).reLoadData()
        AppRun.idle()
        assertEquals(0, list.adapter!!.itemCount)
        val detail = ArrayList<Resource<DetailShowEntity?>>()
        // Collects every emitted resource; the last complete one must hold the track 提交 then 同意,
        // ending with the comment 可以.
        vm.loadDetail(item.flowSn!!).onResult { detail += it }
        AppRun.idle()
        val track = detail.last { it.complete }.data!!.detailTrackList
        assertEquals(listOf("提交", "同意"), track.map { it.operateName })
        assertEquals("可以", track.last().comment)
    }
}
