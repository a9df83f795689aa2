/*
 * Drives CyLoginActivity and ForgetPwdActivity through their views against a server started by
 * AppRun. Tests check dialogs, toasts, the next started activity, the token the server issued, and
 * the saved login history. setUp clears the token, the login flag and LoginHistoryUtils.dao, so
 * each test starts logged out with an empty account list. The expected captcha is read from
 * CommonState using the activity's private uuid field. login() fills in and submits the form with
 * the agreement already ticked.
 */
package com.zendenor.user

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zendenor.base.config.IBaseHelper
import com.zendenor.chuanyin.AppRun
import com.zendenor.net.config.ITokenHelper
import com.zendenor.stub.CommonState
import com.zendenor.stub.StubServer
import com.zendenor.stub.UserState
import com.zendenor.user.UserTestKit.MAIN
import com.zendenor.user.UserTestKit.dialogText
import com.zendenor.user.UserTestKit.enc
import com.zendenor.user.UserTestKit.nextClass
import com.zendenor.user.UserTestKit.open
import com.zendenor.user.UserTestKit.tap
import com.zendenor.user.UserTestKit.toastText
import com.zendenor.user.UserTestKit.type
import com.zendenor.user.dialog.CyLoginYesDialog
import com.zendenor.user.ui.CyLoginActivity
import com.zendenor.user.ui.ForgetPwdActivity
import com.zendenor.user.utils.LoginHistoryUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CyLoginTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Kept so the tests can look up which phone a token belongs to.
        server = AppRun.startServer()
        ITokenHelper.saveToken("")
        IBaseHelper.setLogin(false)
        LoginHistoryUtils.dao.clear()
    }

    @After
    fun tearDown() = server.shutdown()
    private fun CyLoginActivity.captcha(): String {
        // Reads the private uuid by reflection, so renaming that field breaks every test that
        // calls this helper.
        val uuid = CyLoginActivity::class.java.getDeclaredField("uuid").apply { isAccessible = true }.get(this) as String
        return CommonState.peekCaptcha(uuid)!!
    }

    /** Types the account and the captcha shown and taps login (the agreement ticked). */
    private fun login(phone: String, password: String): CyLoginActivity = open<CyLoginActivity>("/user/cy/login").apply {
        type(R.id.etPhone, phone)
        type(R.id.etPassword, password)
        type(R.id.etPicyan, captcha())
        // Ticking the agreement directly means the agreement gate dialog is never shown.
        findViewById<TextView>(R.id.tvPrivacy).isSelected = true
        tap(R.id.btnLogin)
    }

    @Test
    fun captchaLoginWithTheAgreementGateOpensTheMainScreen() {
        UserState.addUser("13800000001", enc("abc12345"), "小王", 1)
        val activity = open<CyLoginActivity>("/user/cy/login")
        // An empty form is stopped by a dialog before any request is sent.
        activity.tap(R.id.btnLogin)
        assertEquals("请输入手机号", dialogText())

        activity.type(R.id.etPhone, "13800000001")
        activity.type(R.id.etPassword, "abc12345")
        val firstCaptcha = activity.captcha()
        activity.type(R.id.etPicyan, "WRONG")
        activity.tap(R.id.btnLogin)
        // The agreement is not ticked, so the gate dialog comes up before the wrong captcha is
        // checked.
        val gate = activity.supportFragmentManager.findFragmentByTag("customDialog") as CyLoginYesDialog
        assertTrue(gate.requireView().findViewById<TextView>(R.id.scaffold_textview4).text.contains("《隐私政策》"))
        // Accepting in the gate ticks the agreement and continues the login. The login then fails
        // on the captcha with a toast, starts no activity, and loads a new captcha.
        gate.requireView().findViewById<View>(R.id.textViewSeeXieyi).performClick()
        AppRun.idle()
        assertTrue(activity.findViewById<TextView>(R.id.tvPrivacy).isSelected)
        assertEquals("图形验证码错误", toastText())
        assertNull(nextClass(activity))
        assertNotEquals(firstCaptcha, activity.captcha())

        // With the new captcha typed in, the same tap starts the main screen and the user is
        // logged in.
        activity.type(R.id.etPicyan, activity.captcha())
        activity.tap(R.id.btnLogin)
        assertEquals(MAIN, nextClass(activity))
        assertEquals("13800000001", server.tokens[ITokenHelper.getToken()])
        assertTrue(IBaseHelper.isLogin())
    }

    @Test
    fun longPressListsSavedAccountsNewestFirstAndLogsInWithOne() {
        UserState.addUser("13800000001", enc("abc12345"), "甲", 1)
        UserState.addUser("13800000002", enc("xyz67890"), "乙", 2)
        // Each successful login saves its account. The second login is the newest.
        login("13800000001", "abc12345")
        login("13800000002", "xyz67890")
        ITokenHelper.saveToken("")

        val activity = open<CyLoginActivity>("/user/cy/login")
        // A long press on the login button lists the saved accounts in an AlertDialog.
        activity.findViewById<View>(R.id.btnLogin).performLongClick()
        AppRun.idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(listOf("13800000002", "13800000001"), (0 until list.count).map { list.adapter.getItem(it) })
        // Position 1 is the older account, 13800000001.
        list.performItemClick(list, 1, 1)
        AppRun.idle()
        assertEquals(MAIN, nextClass(activity))
        assertEquals("13800000001", server.tokens[ITokenHelper.getToken()])
        // Logging in again with an account moves it to the front of the history.
        assertEquals("13800000001", LoginHistoryUtils.dao.loadAll().first().userName)
    }

    @Test
    fun forgotPasswordResetsWithAnSmsCodeAndSignsIn() {
        UserState.addUser("13800000003", enc("old12345"), "丙", 1)
        val login = open<CyLoginActivity>("/user/cy/login")
        login.type(R.id.etPhone, "13800000003")
        login.tap(R.id.tvForgetPwd)
        val reset = UserTestKit.next<ForgetPwdActivity>(login)
        // No phone is typed on the reset screen, yet the code goes to 13800000003, so the number
        // comes from the login screen.
        reset.tap(R.id.getCard)
        reset.type(R.id.etValidationCode, CommonState.peekSms("13800000003")!!)
        // "new 1" is too short and contains a space, so it fails the 6 to 20 character rule.
        reset.type(R.id.etPassword, "new 1")
        reset.tap(R.id.btnSubmit)
        assertEquals("密码须为6-20位且不含空格，请重新输入", dialogText())

        reset.type(R.id.etPassword, "new12345")
        reset.tap(R.id.btnSubmit)
        assertEquals(MAIN, nextClass(reset))
        // The server stores the new password in the same encoded form that enc produces.
        assertEquals(enc("new12345"), UserState.users["13800000003"]!!.password)
    }
}
