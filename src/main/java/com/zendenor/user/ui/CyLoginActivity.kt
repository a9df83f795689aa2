/*
 * Shows a login screen that takes a phone number, password and image captcha, and needs agreement
 * to the user terms before it signs in. Typing in either field re-runs changeLoginStatus, which
 * swaps the login button's background. The login button runs toLogin, which checks the fields, the
 * agreement and the captcha in order before calling login2Home. The captcha image and its uuid are
 * replaced together by initPicYan, which runs on setup, on tapping the image and on a
 * "TO_REFRESH_CODE" event. onBackPressed and onNewIntent decide whether to leave the screen, route
 * elsewhere or simply finish, based on login state, token and intent flags.
 */
package com.zendenor.user.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.Utils
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ITokenHelper
import com.zendenor.user.R
import com.zendenor.user.dialog.CyLoginYesDialog
import com.zendenor.user.widget.PasswordEditText
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.MessageDialogs
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.isValidPassword
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.image.ImageLoader
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.canClick
import com.zendenor.utils.ui.setClickDelay
import com.zendenor.utils.ui.setSpannableBuilders
import com.zendenor.utils.ui.setStatusBar
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.UUID

@Route(path = "/user/cy/login")
class CyLoginActivity : BaseUserActivity() {
    // Captcha session id, regenerated each time the captcha image is reloaded
    private var uuid: String? = null
    /**
     * Only the button's look changes here, never its enabled state. The button looks active once
     * the phone field holds any text and the password passes isValidPassword.
     */
    private fun changeLoginStatus() {
        val password = findViewById<PasswordEditText>(R.id.etPassword).text.toString()
        val phone = findViewById<EditText>(R.id.etPhone).text.toString()

        if (phone.isNotEmpty() && password.isValidPassword()) {
            findViewById<Button>(R.id.btnLogin).setBackgroundResource(R.drawable.selector_btn_login_enablecy)
        } else {
            findViewById<Button>(R.id.btnLogin).setBackgroundResource(R.drawable.selector_btn_login_disablecy)
        }
    }

    /**
     * Returning false leaves the action unconsumed, so the editor still does its default handling
     * after the keyboard is hidden.
     */
    private fun dismissKeyboardOnDone(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(this)
        }

        return false
    }

    private val agree = getResString(R.string.base_agree)
    private val and = getResString(R.string.base_and)

    private val userAgreement = getResString(R.string.base_user_agreement)

    private val privacyPolicy = getResString(R.string.base_privacy_policy)

    /**
     * The path and bundle are read lazily from the intent that started the activity and are used
     * later when onNewIntent routes onward.
     */
    private val nextPath: String? by lazy { intent.getStringExtra("key_path") }

    private val nextPathBundle: Bundle? by lazy { intent?.getBundleExtra("key_bundle") }

    /**
     * This is false when the bundle or its key is missing, so only an explicit true flag makes
     * onNewIntent finish and post the login-success event.
     */
    private val clearStack: Boolean by lazy {
        nextPathBundle?.getBoolean("login_back_to_current_page", false) ?: false
    }

    override fun setup() {
        setStatusBar(this, R.color.transparent, false, true)
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            // The back arrow shows only for a user who is already logged in.
            setBackVisible(IBaseHelper.isLoggedIn())
            setTitleColor(R.color.c11)
            onLeftClick { _, _ ->
                this@CyLoginActivity.onBackPressed()
            }
            bgColor(R.color.transparent)
        }
        // The same mipmap serves as both placeholder and error image, so the logo area always
        // shows that image whenever a load fails.
        ImageLoader.load(findViewById(R.id.gif_login_cy), "") {
            setPlaceholder(R.mipmap.ic_logincy_new)
            setErrorImage(R.mipmap.ic_logincy_new)
        }
        // The first captcha is loaded here so that uuid holds a value before any login attempt.
        initPicYan()
    }

    override fun touchOutsideDismissKeyBoard(): Boolean = true

    private val commonVm: CommonViewModel by viewModels()

    override fun initClickListener() {
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            findViewById<EditText>(R.id.etPhone).setText("")
        }
        Utils.setAppLogo(findViewById<ImageView>(R.id.ivLoginLogo))
        findViewById<PasswordEditText>(R.id.etPassword).setOnEditorActionListener { v, actionId, event ->
            dismissKeyboardOnDone(v, actionId, event)
        }

        // The plain "agree" and "and" spans flip tvPrivacy's selected state, and that state is the
        // agreement flag toLogin checks. The two link spans only open their URLs and leave the
        // flag alone.
        findViewById<TextView>(R.id.tvPrivacy).setSpannableBuilders(
            agree.toColor(Color.parseColor("#ff333333"), 14, showUnderline = false, onClick = {
                findViewById<TextView>(R.id.tvPrivacy).apply {
                    isSelected = !isSelected
                }
            }),
            userAgreement.toColor(Color.parseColor("#FF2196F3"), 14, showUnderline = false, onClick = {
                RouterJump.openUrl(getHostActivity(), BaseConfig.userAgreementUrl2)
            }),
            and.toColor(Color.parseColor("#ff333333"), 14, showUnderline = false, onClick = {
                findViewById<TextView>(R.id.tvPrivacy).apply {
                    isSelected = !isSelected
                }
            }),
            privacyPolicy.toColor(Color.parseColor("#FF2196F3"), 14, showUnderline = false, onClick = {
                RouterJump.openUrl(getHostActivity(), BaseConfig.privacyPolicyUrl2)
            })
        )

        findViewById<EditText>(R.id.etPhone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is shown only while the phone field has text.
                findViewById<ImageView>(R.id.ivClear).visibility =
                    if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                changeLoginStatus()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<PasswordEditText>(R.id.etPassword).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeLoginStatus()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<TextView>(R.id.tvForgetPwd).apply {
            setClickDelay(600L)
            setOnClickListener(
                ForgetPwdClickListener(
                    this,
                    this@CyLoginActivity
                )
            )
        }
        findViewById<TextView>(R.id.tvRegister).apply {
            setClickDelay(600L)
            setOnClickListener {
                // The phone number typed so far is passed on so the register screen can start from
                // it. The handler runs only when canClick() returns true.
                if (canClick())
                    RegisterActivity.lunch(
                        this@CyLoginActivity,
                        this@CyLoginActivity.findViewById<EditText>(R.id.etPhone).text.toString()
                    )
            }
        }
        findViewById<Button>(R.id.btnLogin).apply {
            setClickDelay(600L)
            setOnClickListener {
                if (canClick()) {
                    toLogin()
                }
            }
            setLoginHistory(this)
        }
        findViewById<ImageView>(R.id.imageViewPicYan).apply {
            setClickDelay(600L)
            setOnClickListener {
                if (canClick()) {
                    initPicYan()
                }
            }
        }
    }

    private fun initPicYan() {
        // A fresh uuid goes with every image request, and toLogin sends the current one with the
        // typed code. Reloading the image therefore makes any code already typed stale.
        uuid = UUID.randomUUID().toString()
        val url =
            INetHelper.getBaseUrl() + "sys/v1/captcha.jpg?uuid=${uuid}"

        ImageLoader.load(findViewById<ImageView>(R.id.imageViewPicYan), url)
        LogUtils.d("asndioasndi",url)
    }

    /**
     * Checks run in a fixed order, and the first failure stops the attempt: a trimmed phone, a
     * trimmed password, the agreement flag and then a captcha. Example: phone "138", password
     * "abc", agreement unticked leads to the dialog. Accepting it ticks the flag and calls toLogin
     * again, which then moves on to the captcha check.
     */
    private fun toLogin() {
        val username = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        if (username.isEmpty()) {
            MessageDialogs.showMessage(this, getString(R.string.hint_phone_register))
        } else {
            val password = findViewById<PasswordEditText>(R.id.etPassword).text.toString().trim()
            if (password.isEmpty()) {
                MessageDialogs.showMessage(this, R.string.hint_pleast_input_password)
            } else {
                if (findViewById<TextView>(R.id.tvPrivacy).isSelected.not()) {
                    hideKeyboard(this)
                    val dialog = CyLoginYesDialog()
                    dialog.setOnViewAgreementClickListener(object : CyLoginYesDialog.OnViewAgreementClickListener {
                        override fun onViewAgreementClick() {
                            // Setting the flag before the recursive call makes the second pass
                            // skip this branch, so the dialog can't reopen in a loop.
                            findViewById<TextView>(R.id.tvPrivacy).isSelected = true
                            dialog.dismiss()
                            toLogin()
                        }
                    })
                    dialog.show(getHostActivity().supportFragmentManager, "customDialog")
                } else {

                    // The captcha text is checked only for emptiness here and is sent untrimmed,
                    // unlike the phone and password.
                    if (findViewById<EditText>(R.id.etPicyan).text.toString().isEmpty()){
                        ToastUtils.showShort("请输入验证码")
                        return
                    }
                    // uuid is the id of the image last loaded, which pairs the typed code with
                    // that image.
                    login2Home(username, password, uuid = uuid, captcha = findViewById<EditText>(R.id.etPicyan).text.toString())
                }
            }
        }

    }

    override fun bindLayout(): Int = R.layout.activity_cy_login
    /**
     * There are three outcomes. A logged-in user gets normal back navigation. A user who is not
     * logged in and has a blank token is routed to the main activity with CLEAR_TOP and exit=true.
     * A user who is not logged in but has a non-blank token also gets normal back navigation.
     */
    override fun onBackPressed() {
        if (IBaseHelper.isLoggedIn()) {
            super.onBackPressed()
        } else {
            if (ITokenHelper.getToken().isBlank()) {
                ARouterUtil.getRouter().build("/scaffold/MainActivity")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    ?.withBoolean("exit", true)
                    ?.navigation(this, ARouterUtil.getNavigationCallback())
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * clearStack comes from the launch intent's bundle, while the two later flags are read from
     * the new intent. The first branch that matches wins.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (clearStack) {
            finish()
            LiveEventBus.get<String>("login_success_callback_key").post("")
        } else if (intent?.getBooleanExtra("clear_login_stack", false) == true) {
            finish()
        } else if (intent?.getBooleanExtra("clear_all_login_stack_key_2_target_path", false) == true) {
            // If nextPath is null, nothing is routed, but the screen still finishes below.
            nextPath?.let { path ->

                ARouterUtil.getRouter().build(path)
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.apply {
                        nextPathBundle?.let {
                            // Copies the saved launch bundle onto the route so the target page
                            // gets the extras it was originally asked for.
                            with(it)
                        }
                    }?.navigation(this, ARouterUtil.getNavigationCallback())
            }
            finish()
        }
    }


    override fun onResume() {
        super.onResume()
        // The observer is tied to this activity's lifecycle, and any post on this key reloads the
        // captcha with a new uuid.
        LiveEventBus.get<Boolean>("TO_REFRESH_CODE").observe(this) {
            initPicYan()
        }
    }

    companion object {
        fun lunch(context: Context) {
            Utils.navigateTo(context, "/user/login")
        }
    }
    override fun keyBoardDismiss2clearFocus(): Boolean = true
}
