/*
 * Hosts SbpServiceCenterFragment in a plain FragmentActivity and reads every text on screen to
 * check which region and cards appear, what the all-types card opens, and how picking a region
 * reloads the cards. MenusKit logs in, seeds types and performs taps and picks. The qualifier
 * gives a 400 by 1600 dp screen for the host. The last part counts server requests ending in
 * region-list to check that one refresh event after several pause and resume cycles loads the
 * regions once.
 */
package com.zendenor.scaffold

import androidx.fragment.app.FragmentActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zendenor.chuanyin.AppRun
import com.zendenor.scaffold.fragment.SbpServiceCenterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.zendenor.rental.RentalKit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ServiceCenterTest {
    @Test
    fun aPlainActivityShowsTheDefaultRegionsCardsAndThePickedRegionReloadsThem() {
        MenusKit.login()
        // Adds seven named types under the value 2.
        MenusKit.addTypes(2, "绿化", "电梯", "门禁", "消杀", "搬家", "快递", "维修")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val a = host.get()
        // commitNow attaches the fragment at once, and AppRun.idle then lets its loads finish
        // before texts are read.
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, SbpServiceCenterFragment()).commitNow()
        AppRun.idle()
        val texts = AppRun.texts(a)
        // B区 is the region flagged default, not the first one; nine types show seven and 全部类型.
        assertTrue(texts.containsAll(listOf("B区", "报事服务", "报修", "保洁", "搬家", "全部类型", "数据分析", "工单分析")))
        assertFalse(texts.contains("投诉") || texts.contains("快递"))

        MenusKit.tap(a.window.decorView, "全部类型")
        val started = MenusKit.started()
        // Either the all-types page was started, or no activity was started and the toast says the
        // feature is not open.
        assertTrue(started?.endsWith("AllReportTypeAty") ?: (RentalKit.lastToast() == "功能暂未开放"))

        MenusKit.tap(a.window.decorView, "B区")
        MenusKit.pick(a, "C区")
        // Cuts the texts from C区 to 安保, so the region name, the section and exactly two cards must
        // appear in this order.
        assertEquals(listOf("C区", "报事服务", "投诉", "安保"), AppRun.texts(a).let { it.subList(it.indexOf("C区"), it.indexOf("安保") + 1) })

        // After pauses and resumes one refresh event loads the regions once.
        repeat(2) { host.pause().resume() }
        // Counts every served request path ending in region-list, so the difference around the
        // event is the number of region loads it caused.
        fun regionLoads() = AppRun.server.served.count { it.endsWith("region-list") }
        val before = regionLoads()
        LiveEventBus.get<Boolean>("TO_REFRESH_TOPVIEW").post(true)
        AppRun.idle()
        assertEquals(1, regionLoads() - before)
        AppRun.server.shutdown()
    }
}
