/*
 * Calls ScaffoldRepository methods directly after startLoggedIn and checks both the replies and
 * the server state the tests change. await() blocks on a flow until its first complete Resource,
 * so each assertion sees the final answer of one call. Tests seed UserState, CommonState and
 * ScaffoldState and then read them back, and @After shuts the server so every test starts from a
 * fresh one.
 */
package com.zendenor.scaffold

import com.zendenor.chuanyin.AppRun
import com.zendenor.enterprise.app
import com.zendenor.enterprise.startLoggedIn
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.entity.Resource
import com.zendenor.scaffold.service.repository.ScaffoldRepository
import com.zendenor.stub.CommonState
import com.zendenor.stub.ScaffoldState
import com.zendenor.stub.UserState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repository calls behind ScaffoldVm's own operations (J11; the VM is internal to main) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ScaffoldVmTest {
    private val phone = "13800000031"
    /**
     * Built on first use, which is inside a test after login.
     */
    private val repo by lazy { ScaffoldRepository() }

    @After
    fun stop() = AppRun.server.shutdown()

    /**
     * first suspends until an emission is complete. If the flow ends without one, it throws
     * NoSuchElementException.
     */
    private fun <T> Flow<Resource<T>>.await(): Resource<T> = runBlocking { first { it.complete } }

    @Test
    fun zombieCarsCanBeBlacklistedOnce() {
        startLoggedIn(phone)
        // The prefix query 渝A, page 1, size 10 returns the two seeded plates in this order.
        assertEquals(listOf("渝A12345", "渝A55555"), repo.getJsCarList("渝A", 1, 10).await().data!!.list!!.map { it.plate })
        assertEquals(true, repo.getRemoveJsCar("渝A12345", null, null, "长期占用车位").await().data!!.flag)
        // Blacklisting the same plate again is refused with a message rather than failing as a
        // request.
        assertEquals("该车辆已在黑名单中", repo.getRemoveJsCar("渝A12345", null, null, "再次").await().message)
        // The blacklisted plate leaves the list.
        assertEquals(listOf("渝A55555"), repo.getJsCarList("渝A", 1, 10).await().data!!.list!!.map { it.plate })
    }

    @Test
    fun userPhoneChangesOnlyWithTheCodeSentToIt() {
        startLoggedIn(phone)
        val user = UserState.addUser(phone, "x", "老王", 1)
        // This first code is never used. The wrong code "000000" is refused, and the code issued
        // next is the one accepted.
        CommonState.issueSms("13900000031")
        assertEquals("验证码错误", repo.getUserPhone(user.userId, "13900000031", 2, "小王", "p", "000000").await().message)
        val code = CommonState.issueSms("13900000031")
        val reply = repo.getUserPhone(user.userId, "13900000031", 2, "小王", "p", code).await().data!!
        assertEquals("13900000031" to "小王", reply.phone to reply.nickname)
        // After the change, the current token maps to the new phone on the server.
        assertEquals("13900000031", AppRun.server.tokens[ITokenHelper.getToken()])
    }

    @Test
    fun boardPermissionsFollowTheServersGrants() {
        startLoggedIn(phone)
        assertEquals(false, repo.seeBoardPermission().await().data!!.flag)
        assertEquals(false, repo.seeBoardPermissionLeaderCar().await().data!!.flag)
        // Only after the phone is in boardUsers and has a company do both board checks return
        // true.
        ScaffoldState.boardUsers += phone
        CommonState.addCompany(phone, "c1", "川音科技", 2)
        assertEquals(true, repo.seeBoardPermission().await().data!!.flag)
        assertEquals(true, repo.seeBoardPermissionLeaderCar().await().data!!.flag)
    }

    @Test
    fun advertisementAndAgreementStatusComeFromTheServer() {
        startLoggedIn(phone)
        assertEquals("img/ad/home.png", repo.advertisement().await().data!!.imgUrl)
        val status = repo.agreeStatusCode("privacy", null).await().data!!
        // The agreement's current version is "2" and this user has not agreed to it.
        assertEquals("2" to false, status.version to status.agreed)
        // An agreement recorded for version "1" makes the query for "1" report agreed.
        ScaffoldState.agreed += Triple(phone, "privacy", "1")
        assertTrue(repo.agreeStatusCode("privacy", "1").await().data!!.agreed)
        assertEquals("协议不存在", repo.agreeStatusCode("nope", null).await().message)
    }

    @Test
    fun smsAndPushTestsAreSentOrRefused() {
        startLoggedIn(phone)
        assertTrue(repo.messageTest(phone, "测试短信").await().success)
        assertEquals(listOf(phone to "测试短信"), ScaffoldState.smsSent)
        // The short number "123" is refused without a message being asserted.
        assertFalse(repo.messageTest("123", "测试短信").await().success)
        assertTrue(repo.pushTest("device-1").await().success)
        // A blank device id is refused with its own message.
        assertEquals("deviceId 不能为空", repo.pushTest(" ").await().message)
    }
}
