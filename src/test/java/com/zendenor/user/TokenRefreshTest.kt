/*
 * Robolectric tests of what the app does when its access token expires or the stub server refuses
 * to renew it. setUp registers one user on a fresh stub server and stores that user's token as the
 * app's own, so every request starts out signed in. The first two tests go through real screens
 * and requests: a nickname change through UserViewModel, and the main screen's tabs. The third
 * calls TokenImpl directly. The expiry dialog is read from ShadowDialog, so a test must have a
 * screen open before the dialog is expected.
 */
package com.zendenor.user

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.net.TokenImpl
import com.zendenor.base.utils.Utils
import com.zendenor.chuanyin.AppRun
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.entity.Resource
import com.zendenor.stub.StubServer
import com.zendenor.stub.UserState
import com.zendenor.user.UserTestKit.dialogText
import com.zendenor.user.UserTestKit.enc
import com.zendenor.user.UserTestKit.nextClass
import com.zendenor.user.UserTestKit.open
import com.zendenor.user.ui.CyLoginActivity
import com.zendenor.user.vm.UserViewModel
import com.zendenor.utils.storage.SpUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {
    private lateinit var server: StubServer
    /**
     * The token issued in setUp; tests compare it with ITokenHelper.getToken() to tell whether a
     * refresh replaced it.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        server = AppRun.startServer()
        UserState.addUser("13700000001", enc("abc12345"), "戊", 1)
        token = UserState.issueToken(server, "13700000001")
        ITokenHelper.saveToken(token)
        Utils.setLoggedIn(true)
        SpUtils.put("user_exit_login_time", 0L)
    }

    @After
    fun tearDown() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        server.shutdown()
    }

    private fun setNickname(name: String): Resource<*>? {
        var last: Resource<*>? = null
        // observeForever needs no lifecycle owner; last keeps only the newest emission, which may
        // be a loading state before the completed one.
        UserViewModel(UserTestKit.app).setUserInfo(name, 2).observeForever(Observer { last = it })
        val t0 = System.currentTimeMillis()
        // Pumps the app until the Resource is complete, giving up after 10000 ms of wall-clock
        // time; on timeout it returns whatever came last, possibly null or an incomplete state.
        while (last?.complete != true && System.currentTimeMillis() - t0 < 10000) AppRun.idle(1)
        return last
    }

    @Test
    fun anExpiredTokenIsRefreshedOnTheNextRequestAndARefusedRefreshLogsOut() {
        // A foreground screen is needed both for the expiry dialog and for nextClass to read the
        // activity it starts on logout.
        val screen = open<CyLoginActivity>("/user/cy/login")
        UserState.expire(server, token)
        // The request succeeds although its token had expired, and the new nickname reaches the
        // server, so the request was sent again with a renewed token that the server maps to the
        // same phone.
        assertTrue(setNickname("小戊")!!.success)
        assertNotEquals(token, ITokenHelper.getToken())
        assertEquals("13700000001", server.tokens[ITokenHelper.getToken()])
        assertEquals("小戊", UserState.users["13700000001"]!!.nickname)

        // Once the current token is revoked the refresh is refused, so the request fails, the
        // stored token becomes an empty string and the expiry dialog appears.
        UserState.revoke(server, ITokenHelper.getToken())
        assertTrue(setNickname("再改")!!.failure)
        assertEquals("", ITokenHelper.getToken())
        assertEquals("登录已过期，请重新登录", dialogText())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle()
        assertFalse(IBaseHelper.isLogin())
        assertEquals(CyLoginActivity::class.java.name, nextClass(screen))
    }

    @Test
    fun theHomeAndMineTabsMeetingAnExpiredTokenTogetherShareOneRefreshEach() {
        // Counts the refresh calls in the server's request log.
        fun refreshes() = server.served.count { it == "POST sys/v1/refreshToken" }
        UserState.expire(server, token)
        val activity = AppRun.launch() as FragmentActivity
        AppRun.idleUntil { "待巡检" in AppRun.texts(activity) }
        // The launch makes requests with an expired token, yet only one refresh is sent for all of
        // them.
        assertEquals(1, refreshes())
        UserState.expire(server, ITokenHelper.getToken())
        // Tab index 3 shows the user's nickname "戊" from setUp; reaching it with an expired token
        // adds exactly one refresh, giving 2 in total, with no dialog and the user still signed
        // in.
        AppRun.mainTabs(activity).getTabAt(3)!!.select()
        AppRun.idleUntil { "戊" in AppRun.texts(activity) }
        assertEquals(2, refreshes())
        assertEquals(null, dialogText())
        assertTrue(IBaseHelper.isLogin())
    }

    @Test
    fun refreshOutcomes() {
        val provider = TokenImpl()
        // The first element is the result code and the second the new token, which is stored; the
        // old token is gone from the server's map.
        val (code, fresh, _) = provider.refreshToken()
        assertEquals(200, code)
        assertEquals(fresh, ITokenHelper.getToken())
        assertFalse(server.tokens.containsKey(token))

        UserState.revoke(server, fresh)
        // After the token is revoked, one refresh gives code 0 with an empty token, and a second
        // call right after gives -1.
        assertEquals(0 to "", provider.refreshToken().let { it.first to it.second })
        assertEquals(-1, provider.refreshToken().first)

        open<CyLoginActivity>("/user/cy/login")
        // processToken returns true for a request path once the token has been refused, and the
        // expiry dialog is shown after the looper runs.
        assertTrue(provider.processToken("usr/v1/users/info"))
        AppRun.idle()
        assertEquals("登录已过期，请重新登录", dialogText())
    }
}
