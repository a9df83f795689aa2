/*
 * Drives the enterprise module's screens end to end under Robolectric: company authentication, the
 * review list, visitor invitations, dormitory check-out and the service lists. Each test signs a
 * user in on the server started by startLoggedIn, then reaches screens through home-menu taps or
 * ARouter paths and reads back the texts of list rows. Server-side changes such as reviews are
 * made directly over HTTP with call and audit, so the screens see them on their next load. The
 * server is shut down after every test, and each test starts it again.
 */
package com.zendenor.enterprise

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.zendenor.base.config.IBaseLauncherProviderHelper
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.chuanyin.AppRun
import com.zendenor.enterprise.entity.ServiceTypeEntity
import com.zendenor.enterprise.ui.CompanyAuthFlowAty
import com.zendenor.enterprise.ui.fragment.EnterpriseServiceFragment
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.net.entity.Resource
import com.zendenor.scaffold.MenusKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnterpriseFlowTest {
    @After fun stop() = AppRun.server.shutdown()

    /** Shows tab [tab] of a record screen and gives the texts of its rows (pages are keyed by position). */
    private fun tab(a: FragmentActivity, tab: Int): List<List<String>> {
        a.findViewById<ViewPager2>(R.id.viewPager).currentItem = tab
        // The looper has to run here so the selected page's fragment is created and its request
        // answered. Without it, findFragmentByTag can return null and the !! throws.
        AppRun.idle()
        return rows(a.supportFragmentManager.findFragmentByTag("f$tab")!!.requireView().findViewById(R.id.rvList)).map { texts(it) }
    }

    @Test
    fun companyAuthFromTheHomeMenuGoesThroughThreeStepsAndWaitsForReview() {
        startLoggedIn()
        // The user is already signed in when the launcher opens. The menu tap is expected to start
        // CompanyAuthFlowAty, which started picks up.
        MenusKit.tap(AppRun.launch().window.decorView, "企业认证")
        val a = started<CompanyAuthFlowAty>()
        val pager = a.findViewById<ViewPager2>(R.id.viewpager2)
        val step3 = a.findViewById<TextView>(R.id.flow3)
        // Step 0 lists the server's three companies. Choosing the first one moves the pager to
        // step 1 and fills in that company's name.
        val companies = rows(a.findViewById(R.id.rvList))
        assertEquals(listOf("川音科技有限公司", "蓉城云帆信息技术有限公司", "锦江物业服务有限公司"), companies.map { texts(it).first() })
        click(companies[0])
        assertEquals(1, pager.currentItem)
        assertEquals("川音科技有限公司", a.findViewById<TextView>(R.id.tvCompanyName).text)
        // Submitting without a real name shows the toast "请输入真实姓名" and stays on step 1. Once a
        // name is typed, submitting moves to step 2, and the label of step 3 takes colour c4.
        click(a.findViewById(R.id.btnSubmit))
        assertEquals("请输入真实姓名", lastToast())
        assertEquals(1, pager.currentItem)
        type(a, R.id.etRealName, "张三")
        click(a.findViewById(R.id.btnSubmit))
        assertEquals(2, pager.currentItem)
        assertEquals(app.getColor(R.color.c4), step3.currentTextColor)

        // The new authentication appears as the only row of tab 0 of the record list. Its first
        // three texts are the company, status "审核中" and the applicant.
        val list = open<FragmentActivity>("/enterprise/CompanyAuthListAty")
        assertEquals(listOf("川音科技有限公司", "审核中", "张三"), tab(list, 0).single().take(3))
    }

    @Test
    fun reviewListSortsAuthenticationsByStatus() {
        startLoggedIn()
        // The three authentications are created in order for c1, c2 and c3, so the server gives
        // them ids "1", "2" and "3", which the audits below rely on. Status 2 moves record 1 into
        // tab 1 and status 3 moves record 2 into tab 2, together with the refuse reason "资料不符"
        // that audit always sends. Record 3 is unreviewed and stays the only row of tab 0.
        listOf("c1", "c2", "c3").forEach { call("POST", "ent/v1/company-auth", """{"companyId":"$it","realName":"王五"}""") }
        audit("1", 2)
        audit("2", 3)
        val a = open<FragmentActivity>("/enterprise/CompanyAuthListAty")
        assertEquals("锦江物业服务有限公司", tab(a, 0).single()[0])
        assertEquals(listOf("川音科技有限公司", "已认证"), tab(a, 1).single().take(2))
        assertEquals(listOf("蓉城云帆信息技术有限公司", "已拒绝"), tab(a, 2).single().take(2))
        assertTrue(tab(a, 2).single().contains("资料不符"))
    }

    @Test
    fun visitorInviteFillsPickersFromServerAndShowsInRecords() {
        startLoggedIn()
        call("POST", "ent/v1/company-auth", """{"companyId":"c1","realName":"张三"}""")
        // The floor entry asserted below carries the name of the company approved here.
        audit("1", 2)
        IBaseLauncherProviderHelper.launchVisitorInviteAty(app, false)
        val a = started<Activity>()
        assertTrue(texts(a.findViewById(R.id.titleBar)).contains("访客记录"))
        // Each field opens a list dialog, and pickItem chooses the given index from it. The four
        // chosen texts are checked by the next assertion.
        for ((id, index) in listOf(R.id.tvVisitorAuthor to 1, R.id.tvThroughLimit to 0, R.id.tvThingInput to 2, R.id.tvFloorInput to 1)) {
            click(a.findViewById(id))
            pickItem(index)
        }
        assertEquals(listOf("供应商", "当天有效", "送货", "川音科技有限公司 A栋5层"),
            listOf(R.id.tvVisitorAuthor, R.id.tvThroughLimit, R.id.tvThingInput, R.id.tvFloorInput).map { a.findViewById<TextView>(it).text.toString() })
        type(a, R.id.etVisitorName, "李四")
        type(a, R.id.etVisitorPhone, "1380000002")
        click(a.findViewById(R.id.btnSubmit))
        // A ten-digit phone number is refused with a toast and the screen stays open. The
        // eleven-digit number below submits the form and finishes the activity.
        assertEquals("请输入正确的手机号", lastToast())
        type(a, R.id.etVisitorPhone, "13800000022")
        click(a.findViewById(R.id.btnSubmit))
        assertTrue(a.isFinishing)

        val records = open<FragmentActivity>("/enterprise/visitorsRecordAty")
        val invite = tab(records, 1).single()
        assertEquals(listOf("李四 13800000022", "川音科技有限公司 A栋5层", "张三"), invite.take(3))
        // After signing in as the visitor's phone, the same invitation shows in tab 0 of the
        // visitor's own records, this time with the visit reason. The inviter sees it in tab 1.
        login("13800000022")
        val visitor = open<FragmentActivity>("/enterprise/visitorsRecordAty")
        assertEquals(listOf("李四 13800000022", "川音科技有限公司 A栋5层", "送货", "张三"), tab(visitor, 0).single().take(4))
    }

    @Test
    fun dormitoryCheckOutCanBeAddedAndCancelled() {
        startLoggedIn()
        val a = open<FragmentActivity>("/application/record_DORMITORY")
        // The check-out page (tab 1) starts with no rows. Tab 0 is checked at the end to still be
        // empty after the add and the cancel.
        assertEquals(listOf<List<String>>(), tab(a, 1))
        val page = a.supportFragmentManager.findFragmentByTag("f1")!!.requireView()
        click(page.findViewById(R.id.btnApply))
        val dialog = lastDialog()
        dialog.findViewById<TextView>(R.id.etLeaveTime)!!.text = "6月1日"
        dialog.findViewById<TextView>(R.id.etReason)!!.text = "合同到期"
        confirm()
        // A date not in yyyy-MM-dd form is refused with a toast and the dialog stays, so the same
        // dialog's field is corrected and confirmed again.
        assertEquals("请按 yyyy-MM-dd 填写预计退宿日期", lastToast())
        dialog.findViewById<TextView>(R.id.etLeaveTime)!!.text = "2030-06-01"
        confirm()
        val row = tab(a, 1).single()
        assertEquals(listOf("合同到期", "2030-06-01", "待审核"), row.take(3))
        // Cancelling a row asks for confirmation. After confirming, the row stays in the list with
        // status "已撤销".
        click(rows(page.findViewById(R.id.rvList))[0].findViewById(R.id.tvCancel))
        confirm()
        assertEquals("已撤销", tab(a, 1).single()[2])
        assertEquals(listOf<List<String>>(), tab(a, 0))
    }

    @Test
    fun serviceListsComeFromTheServerPerTypeAndEnterpriseCallsWork() {
        startLoggedIn()
        fun services(type: ServiceTypeEntity): EnterpriseServiceFragment {
            // Each service fragment gets its own bare FragmentActivity. commitNow attaches it
            // synchronously, so its view exists when titles reads the list.
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            return (EnterpriseServiceFragment.newInstance(type) as EnterpriseServiceFragment).also {
                host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
            }
        }
        fun titles(f: EnterpriseServiceFragment) = rows(f.requireView().findViewById(R.id.rvList)).map { texts(it).first() }
        // Type t1 gives items 3, 6, …, 21 (seven rows) and type t2 gives items 1, 4, …, 22 (eight
        // rows).
        assertEquals((1..7).map { "政策服务项目${it * 3}" }, titles(services(ServiceTypeEntity("t1", "政策服务"))))
        assertEquals((0..7).map { "金融服务项目${it * 3 + 1}" }, titles(services(ServiceTypeEntity("t2", "金融服务"))))
        val none = services(ServiceTypeEntity("t9", "其他服务"))
        // Type t9 has no services, so its status layout has to turn EMPTY. idleUntil waits for
        // that because the request completes asynchronously.
        AppRun.idleUntil { none.statusLayout.currentType == MultipleStatusLayout.EMPTY }
        assertEquals(MultipleStatusLayout.EMPTY, none.statusLayout.currentType)

        val vm = EnterpriseViewModel(app)
        val results = HashMap<Int, Resource<*>>()
        // Four requests start together and are keyed by their index. Only complete results are
        // recorded, so after idling results[i] holds request i's final Resource.
        listOf(vm.loadServiceTypes(), vm.getPositionFormV11("c1"), vm.getPositionFormV13("c9"), vm.getBillDetails(1, 10, "", null))
            .forEachIndexed { i, request -> request.onResult { if (it.complete) results[i] = it } }
        AppRun.idle(40)
        // The service types list has three entries and the position form for c1 has two. The
        // unknown company c9 fails with "公司不存在", while the bill details request succeeds.
        assertEquals(listOf(3, 2), (0..1).map { (results[it]!!.data as List<*>).size })
        assertEquals("公司不存在", results[2]!!.message)
        assertFalse(results[2]!!.success)
        assertTrue(results[3]!!.success)
    }
}
