/*
 * Checks the rules of the company authentication flow and of the visitor invitation screen under
 * Robolectric. Server state is set up over HTTP before a screen opens, so the company list can be
 * shown refusing both a pending company and an approved one. The invitation tests launch
 * VisitorInviteSDZHActivity through the enterprise provider helper, either with no earlier visit
 * or with one to start from.
 */
package com.zendenor.enterprise

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.zendenor.chuanyin.AppRun
import com.zendenor.enterprise.config.IEnterpriseProviderHelper
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.ui.CompanyAddressSelector
import com.zendenor.enterprise.ui.CompanyAuthFlowAty
import com.zendenor.enterprise.ui.IdentitySelector
import com.zendenor.enterprise.ui.PassingLimitSelector
import com.zendenor.enterprise.ui.VisitorInviteSDZHActivity
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.widget.CustomTitleBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnterpriseRulesTest {
    @After fun stop() = AppRun.server.shutdown()

    @Test
    fun companyListRefusesWaitingAndAuthedCompaniesAndBackStepsBetweenMiddleSteps() {
        startLoggedIn()
        // These become ids "1" and "2", so audit("2", 2) approves c2 while c1 stays pending.
        call("POST", "ent/v1/company-auth", """{"companyId":"c1","realName":"张三"}""")
        call("POST", "ent/v1/company-auth", """{"companyId":"c2","realName":"张三"}""")
        audit("2", 2)
        val a = open<CompanyAuthFlowAty>("/enterprise/CompanyAuthFlowAty")
        val pager = a.findViewById<ViewPager2>(R.id.viewpager2)
        val companies = rows(a.findViewById(R.id.rvList))
        assertEquals(listOf("审核中", "已认证"), companies.take(2).map { texts(it)[1] })
        click(companies[0])
        // Tapping a pending or an already approved company leaves the pager on step 0 and shows a
        // toast instead.
        assertEquals("请勿重复提交" to 0, lastToast() to pager.currentItem)
        click(companies[1])
        assertEquals("你已经认证蓉城云帆信息技术有限公司" to 0, lastToast() to pager.currentItem)

        click(companies[2])
        // Back from step 1 returns to step 0 and keeps the activity open. Back from step 2
        // finishes it, and so does back on step 0 of a freshly opened flow.
        a.onBackPressed()
        AppRun.idle()
        assertEquals(0, pager.currentItem)
        assertFalse(a.isFinishing)
        click(companies[2])
        a.findViewById<TextView>(R.id.etRealName).text = "张三"
        click(a.findViewById(R.id.btnSubmit))
        assertEquals(2, pager.currentItem)
        a.onBackPressed()
        assertTrue(a.isFinishing)

        val again = open<CompanyAuthFlowAty>("/enterprise/CompanyAuthFlowAty")
        again.onBackPressed()
        assertTrue(again.isFinishing)
    }

    @Test
    fun inviteFormWithoutFloorsOffersToQuitAndSelectorsFallBack() {
        startLoggedIn()
        IEnterpriseProviderHelper.launchVisitorInviteAty(app, null)
        val a = started<VisitorInviteSDZHActivity>()
        // With no floors from the server, the screen shows a ConfirmDialog tagged
        // "EmptyFloorConfirmDialog". Its positive button finishes the activity, which confirm()
        // checks at the end.
        val dialog = a.supportFragmentManager.findFragmentByTag("EmptyFloorConfirmDialog") as ConfirmDialog
        assertEquals("提示" to "退出", dialog.entity.titleText to dialog.entity.confirmText)

        // Each selector is handed a choice with no match: index 3 and -1 fall outside an empty
        // list, and "B栋" is not in the one-entry list. The body fields keep 0, 0 and "", while the
        // labels still show the picked text.
        IdentitySelector(a, emptyList())("亲友", 3)
        PassingLimitSelector(a, emptyList())("一周有效", -1)
        CompanyAddressSelector(a, listOf("A栋3层" to "a11"))("B栋", 1)
        with(a.viewModel.visitorBody) { assertEquals(listOf(0, 0, ""), listOf(visitorIdentity, passingLimit, companyAddressId)) }
        assertEquals("亲友", a.findViewById<TextView>(R.id.tvVisitorAuthor).text)
        assertEquals("B栋", a.findViewById<TextView>(R.id.tvFloorInput).text)

        confirm()
        assertTrue(a.isFinishing)
    }

    @Test
    fun inviteAgainStartsFromTheEarlierInviteWithoutTheRecordsLink() {
        startLoggedIn()
        // The earlier visit's name and visit reason 3 are carried into the new form.
        IEnterpriseProviderHelper.launchVisitorInviteAty(app, VisitBean(visitorName = "李四", visitorPhone = "13800000022", visitReason = 3, visitReasonName = "送货"))
        val a = started<VisitorInviteSDZHActivity>()
        // Apart from the back glyph "‹", the title bar shows only "邀请访客", so no records link is
        // present.
        assertEquals(listOf("邀请访客"), texts(a.findViewById(R.id.titleBar)).filter { it != "‹" })
        assertEquals("李四" to 3, a.findViewById<TextView>(R.id.etVisitorName).text.toString() to a.viewModel.visitorBody.visitReason)
        click(a.findViewById<CustomTitleBar>(R.id.titleBar).tvBack)
        assertTrue(a.isFinishing)
    }
}
