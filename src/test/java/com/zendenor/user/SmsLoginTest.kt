/*
 * Covers logging in with a password and SMS code on LoginSdzhActivity, and signing up by SMS code
 * followed by setting a password. Each step is checked through dialogs, toasts, the SMS the server
 * recorded, and the next activity. setUp starts the server and clears the token and the login
 * flag, so each test starts logged out.
 */
package com.zendenor.user

import android.widget.TextView
import com.zendenor.base.config.IBaseHelper
import com.zendenor.chuanyin.AppRun
import com.zendenor.net.config.ITokenHelper
import com.zendenor.stub.CommonState
import com.zendenor.stub.StubServer
import com.zendenor.stub.UserState
import com.zendenor.user.UserTestKit.MAIN
import com.zendenor.user.UserTestKit.dialogText
import com.zendenor.user.UserTestKit.enc
import com.zendenor.user.UserTestKit.next
import com.zendenor.user.UserTestKit.nextClass
import com.zendenor.user.UserTestKit.open
import com.zendenor.user.UserTestKit.tap
import com.zendenor.user.UserTestKit.tapSpan
import com.zendenor.user.UserTestKit.toastText
import com.zendenor.user.UserTestKit.type
import com.zendenor.user.ui.CyLoginActivity
import com.zendenor.user.ui.LoginSdzhActivity
import com.zendenor.user.ui.RegisterActivity
import com.zendenor.user.ui.SetPwdAty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmsLoginTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppRun.startServer()
        ITokenHelper.saveToken("")
        IBaseHelper.setLogin(false)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun sdzhLoginWithPasswordAndSmsCodeOpensTheMainScreen() {
        UserState.addUser("13900000001", enc("pass1234"), "丁", 2)
        val activity = open<LoginSdzhActivity>("/user/sdzh/login")
        activity.type(R.id.etPhone, "13900000001")
        activity.type(R.id.etPassword, "pass1234")
        // Without the agreement, the code button only shows a toast and no SMS is issued.
        activity.tap(R.id.getCard)
        assertEquals("请阅读并同意《用户协议》和《隐私政策》", toastText())
        assertNull(CommonState.peekSms("13900000001"))

        // Tapping this span of the agreement text accepts the agreement.
        activity.tapSpan(R.id.tvPrivacy, "我已阅读并同意")
        activity.tap(R.id.getCard)
        val code = CommonState.peekSms("13900000001")!!
        // Once a code is sent, the button shows a countdown label.
        assertTrue(activity.findViewById<TextView>(R.id.getCard).text.endsWith("s后重新获取"))
        // With no code typed, the login is stopped by a dialog.
        activity.tap(R.id.btnLogin)
        assertEquals("请输入验证码", dialogText())

        activity.type(R.id.etValidationCode, code)
        activity.tap(R.id.btnLogin)
        assertEquals(MAIN, nextClass(activity))
        assertEquals("13900000001", server.tokens[ITokenHelper.getToken()])
    }

    @Test
    fun smsCodeSignUpCreatesTheUserWhoThenSetsAPassword() {
        val login = open<CyLoginActivity>("/user/cy/login")
        // The short number typed here reaches the register screen, which rejects it with a format
        // dialog.
        login.type(R.id.etPhone, "1390000")
        login.tap(R.id.tvRegister)
        val register = next<RegisterActivity>(login)
        // The span holding "和" accepts the agreement on the register screen.
        register.tapSpan(R.id.tvPrivacy, "和")
        register.tap(R.id.btRegister)
        assertEquals("手机号格式不正确", dialogText())

        register.type(R.id.etPhone, "13900000002")
        register.tap(R.id.getCard)
        register.type(R.id.etValidationCode, CommonState.peekSms("13900000002")!!)
        register.tap(R.id.btRegister)
        // Signing up by code creates the user without a password.
        assertEquals(null, UserState.users["13900000002"]!!.password)
        val setPwd = next<SetPwdAty>(register)
        // Five characters fail the 6 to 20 character rule.
        setPwd.type(R.id.etPassword, "12345")
        setPwd.tap(R.id.btnSubmit)
        assertEquals("密码须为6-20位且不含空格，请重新输入", dialogText())

        setPwd.type(R.id.etPassword, "mine2024")
        setPwd.tap(R.id.btnSubmit)
        assertEquals(MAIN, nextClass(setPwd))
        assertEquals(enc("mine2024"), UserState.users["13900000002"]!!.password)
    }
}
