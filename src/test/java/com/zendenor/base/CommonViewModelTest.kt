/*
 * Exercises CommonViewModel and CommonRepository against a fresh local server. The calls covered
 * are region and ticket-type lookups, SMS verification codes, the company-auth check, entrance
 * tokens and cancelling a phone binding. Results that arrive through LiveData or onResult
 * callbacks are gathered into lists. AppRun.idleUntil then runs the main looper until a complete
 * Resource shows up. Suspend calls run inside runBlocking.
 */
package com.zendenor.base

import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.chuanyin.AppRun
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.entity.Resource
import com.zendenor.stub.CommonState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommonViewModelTest {
    private lateinit var vm: CommonViewModel

    @Before
    fun setUp() {
        AppRun.startServer()
        vm = CommonViewModel(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = AppRun.server.shutdown()

    @Test
    fun regionsAndTheirTicketTypes() {
        val results = ArrayList<Resource<List<RegionBean>>>()
        // onResult can deliver in-progress states before the final one, so every state is kept and
        // the last is read once one is complete.
        vm.getRegionList().onResult { results += it }
        AppRun.idleUntil { results.any { it.complete } }
        val regions = results.last().data!!
        assertEquals(listOf("A区", "B区", "C区"), regions.map { it.regionName })
        // Exactly one region has isDefault 1, and it is region 2.
        assertEquals(2, regions.single { it.isDefault == 1 }.regionId)

        runBlocking {
            // The disabled type is left out; a region gives only its own types.
            assertEquals(listOf("报修", "保洁", "投诉", "安保"), vm.getAllTicketTypes().data!!.map { it.typeName })
            // Region "2" yields only the first two enabled types, while a null region yields all
            // four.
            assertEquals(listOf("报修", "保洁"), vm.requestWorkOrderTypes("2").data!!.map { it.typeName })
            assertEquals(4, vm.requestWorkOrderTypes(null).data!!.size)
            // An unknown region id comes back as a failure carrying the server's message rather
            // than an empty list.
            val unknown = vm.getDepartmentTicketTypes("9")
            assertTrue(unknown.failure)
            assertEquals("区域不存在", unknown.message)
        }
    }

    @Test
    fun smsCodesAreIssuedPerPhoneAndUsedUpWhenChecked() {
        // observeForever keeps the LiveData active without a lifecycle owner, so the request runs
        // while the looper idles.
        fun send(block: () -> androidx.lifecycle.LiveData<Resource<FlagBean>>): Resource<FlagBean> {
            val results = ArrayList<Resource<FlagBean>>()
            block().observeForever { results += it }
            AppRun.idleUntil { results.any { it.complete } }
            return results.last()
        }
        // "123" is not a valid phone number, and the V3 call with an empty second argument also
        // fails.
        assertTrue(send { vm.sendVerifyCode("123", 3) }.failure)
        assertTrue(send { vm.sendVerifyCodeV3("13800000002", "", 3) }.failure)
        assertTrue(send { vm.sendVerifyCode("13800000001", 3) }.data!!.flag!!)
        assertTrue(send { vm.sendVerifyCodeV2("13800000002", 3) }.success)
        val code = CommonState.peekSms("13800000001")!!
        assertTrue(code.matches(Regex("\\d{6}")))
        // This picks a code that cannot be the issued one: if the issued code is 000000, the guess
        // becomes 111111.
        assertFalse(CommonState.checkSms("13800000001", "000000".takeIf { it != code } ?: "111111"))
        // After one failed check, the right code no longer passes, so a code is used up by any
        // check.
        assertFalse(CommonState.checkSms("13800000001", code))
        // The second phone's code is still valid, so codes are issued and used up per phone.
        assertTrue(CommonState.checkSms("13800000002", CommonState.peekSms("13800000002")))
    }

    @Test
    fun companyAuthEntranceTokenAndPhoneCancelNeedTheSignedInUser() {
        val phone = "13800000003"
        // This signs in as a phone with no company yet. checkCompanyAuth therefore answers false
        // before addCompany and true after it.
        AppRun.server.tokens["t-$phone"] = phone
        ITokenHelper.saveToken("t-$phone")
        val answers = ArrayList<Boolean>()
        vm.checkCompanyAuth { answers += it }
        AppRun.idleUntil { answers.size == 1 }
        CommonState.addCompany(phone, "c1", "甲公司", 2)
        vm.checkCompanyAuth { answers += it }
        AppRun.idleUntil { answers.size == 2 }
        assertEquals(listOf(false, true), answers)

        runBlocking {
            val token = vm.getEntranceToken().data!!.token!!
            // The entrance token issued by the server maps back to the signed-in phone.
            assertEquals(phone, AppRun.server.tokens[token])

            val repo = CommonRepository()
            // A code is issued first so the wrong guess is checked against a real code and fails
            // with the code-error message.
            CommonState.issueSms(phone)
            assertEquals("验证码错误", repo.cancelPhoneBind("000000x").first { it.complete }.message)
            val code = CommonState.issueSms(phone)
            assertTrue(repo.cancelPhoneBind(code).first { it.complete }.success)
            // A successful cancel removes the entrance token from the server, so the next request
            // with it gets 401.
            assertNull(AppRun.server.tokens[token])
            assertEquals(401, vm.getEntranceToken().httpCode)
        }
        // This replaces the token saved at the start of the test.
        ITokenHelper.saveToken("")
    }
}
