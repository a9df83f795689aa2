/*
 * Runs the phone-number login screen: the user enters a phone number, a password and an SMS
 * verification code, ticks the agreement text, and the screen then hands the credentials to the
 * inherited login2Home. The listeners set in initClickListener keep the clear icon, the fetch-code
 * button and the login button's look in step with the input fields. The tvPrivacy selected state
 * is the agreement flag that toLogin checks last. onBackPressed and onNewIntent decide whether
 * closing this screen returns to the home route, finishes quietly, posts a login-success event or
 * forwards to the route the caller passed in.
 */
package com.zendenor.user.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.Utils
import com.zendenor.net.config.ITokenHelper
import com.zendenor.user.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.MessageDialogs
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.isValidPassword
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setSpannableBuilders
import com.zendenor.utils.ui.setStatusBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.user_sdzh_activity_login.*

@Route(path = "/user/sdzh/login")
class LoginSdzhActivity : BaseUserActivity() {

    companion object {
        fun lunch(context: Context) {
            Utils.navigateTo(context, "/user/sdzh/login")
        }
    }

    override fun bindLayout(): Int = R.layout.user_sdzh_activity_login

    // The optional route to open after login, read from the launching intent; if it is null,
    // onNewIntent skips the forward navigation.
    private val nextPath by lazy {
        intent.getStringExtra("key_path")
    }

    private val nextPathBundle by lazy {
        intent?.getBundleExtra("key_bundle")
    }

    // This is true only when a bundle was passed and its "login_back_to_current_page" flag is set;
    // a missing bundle gives false.
    private val clearStack by lazy {
        nextPathBundle?.getBoolean("login_back_to_current_page", false) ?: false
    }

    private val agree = getResString(R.string.base_agree)
    private val and = getResString(R.string.base_and)
    private val userAgreement = getResString(R.string.base_user_agreement)
    private val privacyPolicy = getResString(R.string.base_privacy_policy)

    override fun initClickListener() {
        ivClear.setOnClickListener { etPhone.setText("") }
        Utils.setAppLogo(ivLogo)
        // Returning false lets the default IME action handling still run after the keyboard is
        // hidden.
        etPassword.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(this)
            }
            return@setOnEditorActionListener false
        }
        getCard.safeClick(600) {
            // The trimmed phone and password are passed along. The success callback disables the
            // button and the failure callback re-enables it. The tick callback shows whole
            // seconds, so a value of 59000 becomes 59.
            getVerifyCodeSdzh(etPhone.text.toString().trim { it <= ' ' }, etPassword.text.toString().trim { it <= ' ' },
                3,
                sendMesSuccess = { changeFetchCodeUIStatus(false) }, sendMesFail = {
                    changeFetchCodeUIStatus(true)
                }, onTickCallback = {
                    getCard.text =
                        String.format(getString(R.string.time_count_down_fetch_code), it / 1000)
                }) {
                // The final lambda puts back the original label and re-enables the button.
                getCard.setText(R.string.fetch_verification_code)
                changeFetchCodeUIStatus(true)
            }
        }

        // The four segments join into one sentence. The plain words toggle the agreement flag, and
        // the two link segments open their URLs. Tapping the link text therefore does not tick the
        // agreement.
        val builders = arrayOf(
            agree.toColor(getResColor(R.color.c5), 14, showUnderline = false, onClick = {
                tvPrivacy.isSelected = !tvPrivacy.isSelected
            }),
            userAgreement.toColor(getResColor(R.color.c1), 14, showUnderline = false, onClick = {
                RouterJump.openUrl(getHostActivity(), BaseConfig.userAgreementUrl2)
            }),
            and.toColor(getResColor(R.color.c5), 14, showUnderline = false,
                onClick = {
                    tvPrivacy.isSelected = !tvPrivacy.isSelected
                }),
            privacyPolicy.toColor(getResColor(R.color.c1), 14, showUnderline = false,
                onClick = {
                    RouterJump.openUrl(getHostActivity(), BaseConfig.privacyPolicyUrl2)
                })
        )
        tvPrivacy.setSpannableBuilders(*builders) // 设置 TextView 的富文本

        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon shows only while the phone field has text.
                ivClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                changeLoginStatus()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Password edits re-run the same check as phone edits, so the button look follows
                // both fields.
                changeLoginStatus()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        /* 忘记密码 */
        tvForgetPwd.safeClick(600) {
            ForgetPwdActivity.launch(this@LoginSdzhActivity, etPhone.text.toString())
        }
        /* 注册 */
        tvRegister.safeClick(600) {
            RegisterActivity.lunch(this, etPhone.text.toString())
        }
        /* 登录 */
        btnLogin.safeClick(600) {
            toLogin()
        }
        setLoginHistory(btnLogin)
    }

    // The button is tappable in colour c1 when enabled and greyed out when disabled.
    private fun changeFetchCodeUIStatus(enable: Boolean) {
        getCard.isEnabled = enable
        getCard.setTextColor(
            getResColor(
                id = if (enable) R.color.c1 else R.color.color_ffc0c0c0
            )
        )
    }

    // This only changes the button background and never disables it, so toLogin must validate
    // again. It uses untrimmed text, so a phone field holding "  " counts as non-empty here, while
    // toLogin rejects it.
    private fun changeLoginStatus() {
        val password = etPassword.text.toString()
        val mobile = etPhone.text.toString()
        if (mobile.isNotEmpty() && password.isValidPassword()) {
            btnLogin.setBackgroundResource(R.drawable.selector_btn_login_enable)
        } else {
            btnLogin.setBackgroundResource(R.drawable.selector_btn_login_disable)
        }
    }

    // The checks run in order: phone, password, code, then agreement. The first failure shows a
    // message and stops. Only the password's emptiness is checked, not isValidPassword. The
    // verification code is used without trimming.
    private fun toLogin() {
        val mobile = etPhone.text.toString().trim { it <= ' ' }
        if (mobile.isEmpty()) {
            MessageDialogs.showMessage(this, getString(R.string.hint_phone_register))
            return
        }
        val password = etPassword.text.toString().trim { it <= ' ' }
        if (password.isEmpty()) {
            MessageDialogs.showMessage(this, R.string.hint_pleast_input_password)
            return
        }
        val validationCode = etValidationCode.text.toString()
        if (validationCode.isEmpty()) {
            MessageDialogs.showMessage(this, "请输入验证码")
            return
        }
        if (!tvPrivacy.isSelected) {
            // The keyboard is hidden first so the agreement prompt is not covered.
            hideKeyboard(this)
            MessageDialogs.showMessage(this, R.string.hint_privacy_un_select)
            return
        }
        login2Home(mobile, password, phoneCaptcha = validationCode)
    }

    override fun onBackPressed() {
        // A logged-in user gets normal back handling. A logged-out user with a blank token is
        // routed to the main screen instead of returning to the page below. A logged-out user with
        // a non-blank token also gets normal back handling.
        if (IBaseHelper.isLoggedIn()) {
            super.onBackPressed()
        } else {
            if (ITokenHelper.getToken().isBlank()) {
                /* 这里直接返回到首页 */
                ARouterUtil.apply {
                    getRouter().build("/scaffold/MainActivity")?.apply {
                        withBoolean("is_login", false)
                        withBoolean("login_back_to_current_page", false)
                        // CLEAR_TOP removes activities above an existing main screen, including
                        // this one.
                        withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        withBoolean("exit", true)
                        navigation(this@LoginSdzhActivity, getNavigationCallback())
                    }
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        /* 如果跳转到该页面时需要复用栈顶Activity，并以此来判断是否执行登录成功之后的回调 */
        if (clearStack) {
            finish()
            // The activity finishes first and then posts an empty string on the login-success key
            // for any observers.
            LiveEventBus.get<String>("login_success_callback_key").post("")
            return
        }
        if (intent?.getBooleanExtra("clear_login_stack", false) == true) {
            /* 标记finish之后不返回到目标页 */
            finish()
            return
        }
        // The target route and bundle come from the lazy properties, whose values are fixed when
        // first read. The activity finishes even if no route was given.
        if (intent?.getBooleanExtra("clear_all_login_stack_key_2_target_path", false) == true) {
            /* 标记finish之后返回到目标页 */
            nextPath?.let { path ->
                ARouterUtil.apply {
                    getRouter().build(path)?.apply {
                        withBoolean("is_login", false)
                        withBoolean("login_back_to_current_page", false)
                        nextPathBundle?.apply {
                            // This copies every entry of the caller's bundle into the route's
                            // extras.
                            with(this)
                        }
                        navigation(this@LoginSdzhActivity, getNavigationCallback())
                    }
                }
            }
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each posted value on this key replaces the password field's text while the screen is
        // active.
        LiveEventBus.get<String>("SBP_LOGIN_PASSWORD").observe(this) {
            etPassword.setText(it)
        }
    }

    override fun setup() {
        setStatusBar(this, R.color.transparent, false, false)
        initTitleBar(titleBar) {
            // The back arrow appears only for logged-in users. Its click goes through
            // onBackPressed, so it follows the same routing rules as the system back key.
            setBackVisible(IBaseHelper.isLoggedIn())
            setTitleColor(R.color.c11)
            onLeftClick { _, _ ->
                onBackPressed()
            }
            bgColor(R.color.transparent)
        }
    }

    // Returning true turns on the base class's clear-focus behaviour when the keyboard is
    // dismissed.
    override fun keyBoardDismiss2clearFocus(): Boolean = true

    // Returning true turns on the base class's dismiss-keyboard behaviour when the user touches
    // outside an input.
    override fun touchOutsideDismissKeyBoard(): Boolean = true
}
