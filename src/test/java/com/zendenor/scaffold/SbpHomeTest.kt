/*
 * Tests the home tab through ScaffoldRepository.loadSbpHomeItem and through the launched app,
 * against a server started via AppRun whose state objects the tests seed. load() collects the
 * whole flow and keeps only complete results, so one load can yield a result read from cache
 * before the network one. The flags and the response cache are process-wide, so stop() shuts the
 * server and puts isSbpEnabled, sbpHomeUseNewUi and the net_response_cache store back. Without
 * that reset, a later test would see this test's layout or cached rows.
 */
package com.zendenor.scaffold

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPUtils
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.work.order.OrderKit
import com.zendenor.chuanyin.AppRun
import com.google.gson.JsonParser
import com.zendenor.enterprise.app
import com.zendenor.enterprise.call
import com.zendenor.enterprise.rows
import com.zendenor.enterprise.startLoggedIn
import com.zendenor.enterprise.texts
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.bean.SbpHomeImgEntity
import com.zendenor.scaffold.bean.SbpHomeItemType.*
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.scaffold.service.repository.ScaffoldRepository
import com.zendenor.scaffold.service.repository.appendInspectionSection
import com.zendenor.scaffold.widget.SbpHomeButton
import com.zendenor.stub.OrderState
import com.zendenor.stub.ScaffoldState
import com.zendenor.user.ui.CyLoginActivity
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SbpHomeTest {
    private val phone = "13800000021"

    @After
    fun stop() {
        AppRun.server.shutdown()
        IBaseHelper.setFlag("isSbpEnabled", true)
        ScaffoldHelper.setFlag("sbpHomeUseNewUi", false)
        // Clearing the cache matters to cachedRowsComeBeforeTheServersOnTheNextLoad, whose first
        // load expects no cached success.
        SPUtils.getInstance("net_response_cache").clear(true)
    }

    /**
     * toList waits for the flow to end. The filter drops emissions that are not complete, such as
     * loading states.
     */
    private fun load(): List<Resource<List<SbpHomeAdapterInf>>> =
        runBlocking { ScaffoldRepository().loadSbpHomeItem(app).toList() }.filter { it.complete }

    /**
     * Turns each row into its visible title: a string resource for Entity, the own title for the
     * flex entity, and the class name for anything else, so that an unexpected row type shows by
     * name in a failed assertion.
     */
    private fun titles(rows: List<SbpHomeAdapterInf>) = rows.map {
        when (it) {
            is SbpHomeFragment.Entity -> app.getString(it.titleId)
            is SbpHomeFlexForPropertyEntity -> it.title
            else -> it.javaClass.simpleName
        }
    }

    @Test
    fun homeTabShowsTheServersSectionsWithTheirCounts() {
        startLoggedIn(phone)
        // Three tickets seeded on the server before the first launch.
        OrderKit.ticket("GD9001", 9)
        OrderKit.ticket("GD9002", 23)
        OrderKit.ticket("GD9003", 91)
        // Each call launches the app again, takes the single SbpHomeFragment, and flattens the
        // texts of every row in rvData in order.
        fun homeTexts() = (AppRun.launch() as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<SbpHomeFragment>()
            .single().requireView().findViewById<RecyclerView>(R.id.rvData).let { rv -> rows(rv).flatMap { texts(it) } }
        val expected = listOf("园区服务", "访客邀请", "物业服务", "预约审核", "企业认证", "扫码通行", "访客预约", "停车缴费", "物业服务", "报修", "保洁",
            "团队服务", "团队待办", "2", "巡检", "待巡检", "12", "巡查", "待巡查", "3", "待同步巡查", "1", "工作台", "待处理工单", "2", "报警管理", "待处理报警")
        assertEquals(expected, homeTexts())
        // A second start with the server out of reach still shows the rows kept from the first.
        AppRun.server.shutdown()
        assertEquals(expected, homeTexts())
    }

    @Test
    fun loggedOutHomeAsksToLogInFirst() {
        AppRun.startServer()
        // An empty token is how the app is put into the logged-out state here.
        ITokenHelper.saveToken("")
        val activity = AppRun.launch() as FragmentActivity
        assertTrue("登录后查看首页" in AppRun.texts(activity))
        // Tapping the status layout of the logged-out page must start CyLoginActivity.
        activity.supportFragmentManager.fragments.filterIsInstance<SbpHomeFragment>().single().statusLayout.performClick()
        assertEquals(CyLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun cachedRowsComeBeforeTheServersOnTheNextLoad() {
        startLoggedIn(phone)
        IBaseHelper.setFlag("isSbpEnabled", false)
        // The cache was cleared after the previous test, so the first load gets nothing from cache
        // that succeeded.
        assertTrue(load().none { it.isReadFromCacheBeforeNet && it.success })
        // One more patrol task makes the network count differ from the count cached by the first
        // load.
        ScaffoldState.tasksOf(phone).add(ScaffoldState.Task("patrol", "todo"))
        val results = load().filter { it.success }
        // For each successful result, pairs the patrol button's count with whether that result
        // came from cache. The cached "3" comes first and the fresh "4" last.
        val patrolCounts = results.map { it.data!!.filterIsInstance<SbpHomeFragment.Entity>().flatMap { e -> e.list }.first { b -> b.type == TO_DO_OF_PATROL }.messageCount to it.isReadFromCacheBeforeNet }
        assertEquals("3" to true, patrolCounts.first())
        assertEquals("4" to false, patrolCounts.last())
    }

    @Test
    fun ticketCountsFollowTheOpenTicketsThatTheToDoListShows() {
        startLoggedIn(phone)
        IBaseHelper.setFlag("isSbpEnabled", false)
        fun counts() = load().last().data!!.filterIsInstance<SbpHomeFragment.Entity>().flatMap { it.list }
            .filter { it.type == TEAM_TODO || it.type == WORK_ORDER_TODO }.map { it.messageCount }
        repeat(3) {
            // Each ticket needs a form data id, so the form is posted first and its data id is put
            // into the ticket request.
            val form = JsonParser.parseString(call("POST", "form/v1/form-datas", """{"formTemplateId":201,"values":{"服务分类":"水电"}}"""))
            call("POST", "tik/v1/ticket-ops", """{"ticketTypeId":"101","formDataId":${form.asJsonObject["data"]}}""")
        }
        // Both the team to-do and the work order to-do count the three open tickets.
        assertEquals(listOf("3", "3"), counts())
        // Cancelling one ticket lowers both counts to 2 and brings the to-do list (statusGroup=1)
        // to a total of 2, so counts and list stay in step.
        call("POST", "tik/v1/ticket-ops/tasks/cancel", """{"taskSn":"${OrderState.tickets().first().sn}"}""")
        assertEquals(listOf("2", "2"), counts())
        val todo = JsonParser.parseString(call("GET", "tik/v1/app/ticket-datas?statusGroup=1&pageNum=1&pageSize=10"))
        assertEquals(2, todo.asJsonObject["data"].asJsonObject["total"].asInt)
    }

    @Test
    fun newStylePutsThePictureFirstThenTheButtonsWithCappedBadges() {
        startLoggedIn(phone)
        IBaseHelper.setFlag("isSbpEnabled", false)
        ScaffoldHelper.setFlag("sbpHomeUseNewUi", true)
        val rows = load().last().data!!
        assertTrue(rows.first() is SbpHomeImgEntity)
        // Every row after the picture is cast to a button entity, so any other row type fails the
        // test here.
        val buttons = rows.drop(1).map { it as SbpHomeButton.Entity }
        assertEquals(listOf(TEAM_TODO, TO_DO_OF_INSPECTION, TO_DO_OF_PATROL, WAIT_SYNC_OF_PATROL, WORK_ORDER_TODO), buttons.map { it.type })
        // Binds each entity to a fresh SbpHomeButton and reads the badge text only while it is
        // visible, otherwise null.
        val badges = buttons.map { entity ->
            SbpHomeButton(app).apply { bind(entity) }.findViewById<TextView>(R.id.tvComponentNum).let { if (it.visibility == android.view.View.VISIBLE) it.text.toString() else null }
        }
        // A button that opens a page shows no badge; counts of 10 and more show as 9+.
        assertEquals(listOf(null, "9+", "3", "1", null), badges)
    }

    @Test
    fun sbpHomeDropsSectionsWithoutEntries() {
        startLoggedIn(phone)
        IBaseHelper.setFlag("isSbpEnabled", true)
        // Removing every menu of businessType 1 leaves its sections with no entries, so they must
        // not appear in the titles.
        ScaffoldState.menus.removeAll { it["businessType"] == 1 }
        val rows = load().last().data!!
        assertEquals(listOf("园区服务", "团队服务", "巡检", "巡查", "工作台", "报警管理"), titles(rows))
        // The flex section may keep only entries that are shown.
        assertFalse((rows.first() as SbpHomeFlexForPropertyEntity).list.any { !it.isShow })
    }

    @Test
    fun aSourceAnsweringTwiceLeavesTheSectionsItJoinedAsTheyWere() = runBlocking {
        val first = SbpHomeFragment.Entity(1, emptyList())
        val second = SbpHomeFragment.Entity(2, emptyList())
        // The sections list starts as a mutable list holding only `first`.
        val sections = Resource<List<SbpHomeFragment.Entity>>(ResourceState.Success, mutableListOf(first))
        val emitted = ArrayList<List<SbpHomeFragment.Entity>>()
        // The same source answers twice. Each emission must contain first then second, while
        // sections.data stays [first], so repeated answers never accumulate in the shared list.
        repeat(2) { appendInspectionSection({ emitted += it.data!! }, sections, Resource(ResourceState.Success, second)) }
        assertEquals(listOf(listOf(first, second), listOf(first, second)), emitted)
        assertEquals(listOf(first), sections.data)
    }
}
