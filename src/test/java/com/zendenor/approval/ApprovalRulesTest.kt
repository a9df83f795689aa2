/*
 * Checks two approval behaviours against the local server that AppRun starts before each test. The
 * first is how ApprovalRepository.loadDetailForm turns each form template into a field chosen by
 * its templateTypeId. The second is how ApprovalVm.loadPatrolType gates its region filter on the
 * isFeatureEnabled flag and keeps the group it loaded. setUp maps a token to a phone and saves it
 * so requests go out signed in, and tearDown shuts the server down after each test.
 */
package com.zendenor.approval

import com.zendenor.approval.vm.ApprovalRepository
import com.zendenor.approval.vm.ApprovalVm
import com.zendenor.approval.vm.EFormType
import com.zendenor.base.config.IBaseHelper
import com.zendenor.chuanyin.AppRun
import com.zendenor.net.config.ITokenHelper
import com.zendenor.stub.ApprovalState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApprovalRulesTest {
    @Before
    fun setUp() {
        // The phone given to this token is the same one that owns the flow added in the first
        // test.
        AppRun.startServer().tokens["tk-rules"] = "13800000002"
        ITokenHelper.saveToken("tk-rules")
    }

    @After
    fun tearDown() = AppRun.server.shutdown()

    @Test
    fun eachFormTemplateKindIsParsedIntoItsOwnField() {
        val form = { type: Int, content: String -> mapOf("templateTypeId" to type, "formTemplateContent" to content) }
        // The four forms cover a well-formed TEMPLATE list, a TEMPLATE whose content is not JSON,
        // a STANDARD object, and type 9, which is neither of the two kinds.
        val flow = ApprovalState.addFlow("13800000002", "表单", 0, null, listOf(
            form(EFormType.TEMPLATE.type, """[{"name":"事由","value":"出差"},{"name":"天数","value":"3"}]"""),
            form(EFormType.TEMPLATE.type, "不是JSON"),
            form(EFormType.STANDARD.type, """{"title":"采购","content":"两台电脑"}"""),
            form(9, """[{"name":"事由"}]""")
        ))
        // first { it.complete } skips any in-progress emissions and takes the finished Resource.
        val forms = runBlocking { ApprovalRepository().loadDetailForm(flow.flowSn).first { it.complete } }.data!!
        assertEquals(listOf("事由", "天数"), forms[0].basicFormEntityList!!.map { it.name })
        assertNull(forms[0].standardFormEntity)
        // Content that is not JSON leaves the list null without failing the load, since the later
        // forms still come back parsed.
        assertNull(forms[1].basicFormEntityList)
        assertEquals("两台电脑", forms[2].standardFormEntity!!.content)
        assertNull(forms[2].basicFormEntityList)
        assertTrue(forms[3].basicFormEntityList == null && forms[3].standardFormEntity == null)
    }

    @Test
    fun regionFilterIsEmptyWithoutARequestWhenTheFeatureIsOffAndLoadsOnceWhenOn() {
        val vm = ApprovalVm(RuntimeEnvironment.getApplication())
        IBaseHelper.setFlag("isFeatureEnabled", false)
        // With the flag off, the result is empty and the server's served list stays empty, so no
        // request went out.
        assertEquals(0, runBlocking { vm.loadPatrolType() }.size)
        assertTrue(AppRun.server.served.isEmpty())

        IBaseHelper.setFlag("isFeatureEnabled", true)
        val group = runBlocking { vm.loadPatrolType() }.single()
        assertEquals(3, group.type)
        // An "all" option with no region entity leads the list, followed by regions 1 to 3.
        assertEquals(listOf(null, 1, 2, 3), group.options.map { it.approvalEntity?.regionId })
        assertTrue(group.options[0].selected && group.options[0].code == null && group.options[0].text == "全部")
        // The second call returns the identical group and the served count stays at 1, so the
        // loaded group is reused rather than fetched again.
        assertTrue(runBlocking { vm.loadPatrolType() }.single() === group)
        assertEquals(1, AppRun.server.served.size)
    }
}
