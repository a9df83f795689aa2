/*
 * Base activity for login-related screens that validates phone, password and code input, requests
 * SMS verification codes and drives the login and password-reset flows. Code requests go through
 * CommonViewModel, and on success a single shared TimeCounter field runs a 60-second countdown.
 * Login and reset go through UserViewModel, then a profile check routes to the home screen, the
 * set-password screen or the profile-completion screen. The countdown is cancelled in onDestroy,
 * and each onPause stores the current time in SpUtils.
 */
package com.zendenor.user.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.LoginBean
import com.zendenor.base.bean.LoginBean2
import com.zendenor.base.bean.nickNameNotSet
import com.zendenor.base.bean.sexNotSet
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.Utils
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.user.R
import com.zendenor.user.dialog.CyLoginYesDialog
import com.zendenor.user.dialog.LoginHistoryDialog
import com.zendenor.user.vm.UserViewModel
import com.zendenor.utils.app.AppForegroundChecker
import com.zendenor.utils.app.MessageDialogs
import com.zendenor.utils.app.TimeCounter
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.isPhoneNumber
import com.zendenor.utils.app.isValidPassword
import com.zendenor.utils.storage.SpUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

abstract class BaseUserActivity : BaseActivity() {

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, like commonVm
     * below, so both survive configuration changes; only login2Home and toResetPWD use it.
     */
    private val mViewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }
    private val commonVm: CommonViewModel by viewModels()


    /**
     * 取 Token 最后 16 位
     */
    fun getLast16Chars(token: String): String {
        // takeLast never throws: a token shorter than 16 characters comes back whole, and a
        // 40-character token yields its characters 25 through 40. Callers store the result under
        // the "user_aes_key" preference.
        return token.takeLast(16)
    }

    /**
     * 获取验证码
     * @param phone 手机号码
     * @param verifyCodeType 验证码类型
     * @param sendMesSuccess 发送验证码成功action
     * @param sendMesFail 发送验证码失败action
     * @param onTickCallback 计时器回调
     * @param onFinishCallback 计时器计时完成回调函数
     */
    fun getVerifyCode(
        phone: String, verifyCodeType: Int,
        sendMesSuccess: (data: FlagBean?) -> Unit,
        sendMesFail: (data: FlagBean?) -> Unit,
        onTickCallback: ((millisUntilFinished: Long) -> Unit)? = null,
        onFinishCallback: (() -> Unit)? = null
    ) {
        // The nullable lookup lets layouts without a privacy checkbox skip the agreement step;
        // only the else branch below handles that case.
        val privacyTextView = findViewById<TextView?>(R.id.tvPrivacy)
        if (privacyTextView != null) {
            if (TextUtils.isEmpty(phone)) {
                MessageDialogs.showMessage(this, getString(R.string.hint_phone_register))
            } else if (!phone.isPhoneNumber()) {
                MessageDialogs.showMessage(this, getString(com.zendenor.base.R.string.base_error_regex_phone))
            } else {
                // The view's selected state stands for the agreement being ticked; the code is
                // sent only when it is set.
                if (findViewById<TextView>(R.id.tvPrivacy).isSelected) {
                    // 已勾选，直接发送验证码
                    hideKeyboard(this@BaseUserActivity)
                    verify(phone, verifyCodeType, sendMesSuccess, sendMesFail, onTickCallback, onFinishCallback)
                } else {
                    // Agreeing in the dialog only ticks the checkbox and dismisses; no code is
                    // sent, so the user has to tap send again.
                    var customDialog = CyLoginYesDialog()
                    customDialog.setOnViewAgreementClickListener(object :
                        CyLoginYesDialog.OnViewAgreementClickListener {
                        override fun onViewAgreementClick() {
                            findViewById<TextView>(R.id.tvPrivacy).isSelected = true
                            customDialog.dismiss()
                        }
                    })
                    customDialog.show(getHostActivity().supportFragmentManager, "customDialog")
                }

            }
        } else {
            // Without a privacy view the checks run in the same order, empty first and then
            // format, and the code is sent right away.
            if (TextUtils.isEmpty(phone)) {
                MessageDialogs.showMessage(this, getString(R.string.hint_phone_register))
            } else if (!phone.isPhoneNumber()) {
                MessageDialogs.showMessage(this, getString(com.zendenor.base.R.string.base_error_regex_phone))
            } else {
                hideKeyboard(this@BaseUserActivity)
                verify(phone, verifyCodeType, sendMesSuccess, sendMesFail, onTickCallback, onFinishCallback)
            }
        }
    }

    /**
     * 获取验证码
     * @param phone 手机号码
     * @param verifyCodeType 验证码类型
     * @param sendMesSuccess 发送验证码成功action
     * @param sendMesFail 发送验证码失败action
     * @param onTickCallback 计时器回调
     * @param onFinishCallback 计时器计时完成回调函数
     */
    fun getVerifyCodeSdzh(
        phone: String, password: String, verifyCodeType: Int,
        sendMesSuccess: (data: FlagBean?) -> Unit,
        sendMesFail: (data: FlagBean?) -> Unit,
        onTickCallback: ((millisUntilFinished: Long) -> Unit)? = null,
        onFinishCallback: (() -> Unit)? = null
    ) {
        // Unlike getVerifyCode, an empty password is rejected before the phone format is checked.
        // Missing agreement only shows a toast, not a dialog, and the request goes through
        // verifyV3 with the password.
        val privacyTextView = findViewById<TextView?>(R.id.tvPrivacy)
        if (privacyTextView != null) {
            if (TextUtils.isEmpty(phone)) {
                MessageDialogs.showMessage(this, getString(R.string.hint_phone_register))
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort("请输入密码")
            } else if (!phone.isPhoneNumber()) {
                MessageDialogs.showMessage(this, getString(com.zendenor.base.R.string.base_error_regex_phone))
            } else {
                if (findViewById<TextView>(R.id.tvPrivacy).isSelected) {
                    // 已勾选，直接发送验证码
                    hideKeyboard(this@BaseUserActivity)
                    verifyV3(phone, password, verifyCodeType, sendMesSuccess, sendMesFail, onTickCallback, onFinishCallback)
                } else {
                    ToastUtils.showShort("请阅读并同意《用户协议》和《隐私政策》")
                }

            }
        } else {
            if (TextUtils.isEmpty(phone)) {
                MessageDialogs.showMessage(this, getString(R.string.hint_phone_register))
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort("请输入密码")
            } else if (!phone.isPhoneNumber()) {
                MessageDialogs.showMessage(this, getString(com.zendenor.base.R.string.base_error_regex_phone))
            } else {
                hideKeyboard(this@BaseUserActivity)
                verifyV3(phone, password, verifyCodeType, sendMesSuccess, sendMesFail, onTickCallback, onFinishCallback)
            }
        }
    }

    /**
     * 登录首页
     */
    fun login2Home(
        account: String,
        password: String?,
        digest: Boolean = true,
        phoneCaptcha: String? = null,
        loginType: Int? = null,
        verifyUserInfo: Boolean = true,
        uuid: String? = null,
        captcha: String? = null
    ) {
        // The coroutine is tied to this activity's lifecycle, so the suspending login call is
        // cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            hideKeyboard(this@BaseUserActivity)

            val loginResult =
                mViewModel.login(account, password, digest, phoneCaptcha, loginType, uuid, captcha)
            loginResult.onResult {
                if (it.success) {
                    var loginBean = it.data
                    if (loginBean != null) {
                        // When skipUserInfoCheck is true, toHome is called here and execution
                        // still continues to the password check below, which calls toHome or
                        // SetPwdAty.
                        if (verifyUserInfo) {
                            LogUtils.d("sahfsahfiou", "执行了111")
                            if (IBaseHelper.skipUserInfoCheck()) {
                                Utils.toHome(this@BaseUserActivity)
                            }else{
                                // A false result means checkUserInfoIsSet has already started
                                // another screen, so returning here stops the rest of the
                                // navigation.
                                if(!checkUserInfoIsSet(loginBean)){
                                    return@onResult
                                }
                            }
                        }
                        // The key is saved from the token before going home, and then
                        // EVENT_REFRESH_GROUP_LIST is posted. If no password is set and skipping
                        // is not allowed, the set-password screen opens instead.
                        if (loginBean.userInfo.isSetPass || IBaseHelper.skipSetPassword()) {
                            SpUtils.put("user_aes_key", getLast16Chars(loginBean.token))
                            LogUtils.d("sahfsahfiou", "执行了222")
                            Utils.toHome(this@BaseUserActivity)
                            LiveEventBus.get<Boolean>("EVENT_REFRESH_GROUP_LIST").post(true)
                        } else {
                            LogUtils.d("sahfsahfiou", "执行了")
                            SetPwdAty.start()
                        }
                    }
                }
                // This is checked apart from success, so listeners on TO_REFRESH_CODE hear about
                // every failed login, whatever the failure.
                if(it.failure){
                    LiveEventBus.get<Boolean>("TO_REFRESH_CODE").post(true)
                }
            }

        }
    }


    /**
     * Used for login results. With no password set, it opens SetPwdAty and returns false. With a
     * password and a non-null phone, an unset sex or nickname opens RegisterInfoWriteActivity and
     * returns false. A null phone skips the profile check and returns true.
     */
    private fun checkUserInfoIsSet(loginBean: LoginBean2): Boolean {
        if (loginBean.userInfo.isSetPass) {
            if (loginBean.userInfo.phone != null) {//手机号登录
                if (sexNotSet(loginBean.userInfo) || nickNameNotSet(loginBean.userInfo)) {
                    //性别或昵称没有设置的话，跳转到完善资料界面
                    RegisterInfoWriteActivity.start()
                    return false
                }
            }
            return true
        } else {
            //如果没有设置过密码 先去设置密码
            SetPwdAty.start()
            return false
        }
    }

    /**
     * Used for password-reset results. Compared with the LoginBean2 overload, a null gender also
     * counts as an incomplete profile, and the token's last 16 characters are saved before the
     * profile screen opens.
     */
    private fun checkUserInfoIsSet(loginBean: LoginBean): Boolean {
        if (loginBean.userInfo.isSetPass) {
            if (loginBean.userInfo.phone != null) {//手机号登录
                LogUtils.d("sahfsahfiou", "执行了333")
                if (sexNotSet(loginBean.userInfo) || nickNameNotSet(loginBean.userInfo) || loginBean.userInfo.gender == null) {
                    //性别或昵称没有设置的话，跳转到完善资料界面
                    LogUtils.d("sahfsahfiou", "执行了444")
                    SpUtils.put("user_aes_key", getLast16Chars(loginBean.token))
                    RegisterInfoWriteActivity.start()
                    return false
                }
            }
            return true
        } else {
            //如果没有设置过密码 先去设置密码
            SetPwdAty.start()
            return false
        }
    }

    /**
     * 重置密码
     */
    fun toResetPWD(phone: String, code: String, pwd: String) {
        // Only the first failing check shows a message, in this order: phone, code, empty
        // password, then password rules. For example, an empty code with an empty password reports
        // only the SMS error.
        when {
            phone.isEmpty() -> {
                MessageDialogs.showMessage(this@BaseUserActivity, getString(R.string.hint_phone_register))
            }

            code.isEmpty() -> {
                MessageDialogs.showMessage(this@BaseUserActivity, getString(R.string.toast_sms_error))
            }

            pwd.isEmpty() -> {
                MessageDialogs.showMessage(this@BaseUserActivity, getString(R.string.hint_pw_register))
            }

            !pwd.isValidPassword() -> {
                MessageDialogs.showMessage(this@BaseUserActivity, R.string.user_account_password_is_incorrect_please_re_enter)
            }

            else -> {
                hideKeyboard(this@BaseUserActivity)
                lifecycleScope.launch {
                    // isResetPwdV2 chooses the endpoint. Both calls pass 1 and BaseConfig.deviceId
                    // and return LiveData that this activity observes. Success with non-null data
                    // runs the LoginBean profile check, and toHome is called only if that check
                    // passes.
                    if (IBaseHelper.isResetPwdV2()) {
                        mViewModel.resetPasswordV2(phone, code, pwd, 1,
                            BaseConfig.deviceId).observe(this@BaseUserActivity) {
                            if (it.success) {
                                val loginBean = it.data
                                if (loginBean != null) {
                                    if (!checkUserInfoIsSet(loginBean)) {
                                        return@observe
                                    }
                                    com.zendenor.base.utils.Utils.toHome(this@BaseUserActivity)
                                }
                            }
                        }
                    } else {
                        mViewModel.resetPassword(phone, code, pwd, 1,
                            BaseConfig.deviceId).observe(this@BaseUserActivity) {
                            if (it.success) {
                                val loginBean = it.data
                                if (loginBean != null) {
                                    if (!checkUserInfoIsSet(loginBean)) {
                                        return@observe
                                    }
                                    com.zendenor.base.utils.Utils.toHome(this@BaseUserActivity)
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 获取验证码
     */
    fun verify(account: String, type: Int,
               sendMesSuccess: (data: FlagBean?) -> Unit,
               sendMesFail: (data: FlagBean?) -> Unit,
               onTickCallback: ((millisUntilFinished: Long) -> Unit)? = null,
               onFinishCallback: (() -> Unit)? = null) {
        // The success callback and the countdown run only on success with non-null data, so
        // success with null data triggers neither callback. On failure, sendMesFail receives
        // whatever data came back, possibly null.
        lifecycleScope.launch {
            commonVm.sendVerifyCode(account, type)
                .observe(this@BaseUserActivity) {
                    if (it.success) {
                        val data = it.data
                        if (data != null) {
                            sendMesSuccess(data)
                            // The countdown lasts 60000 ms and ticks every 1000 ms, so
                            // onTickCallback gets about 60 calls before onFinishCallback.
                            // Assigning the field lets onDestroy cancel it.
                            timeCounter = TimeCounter(
                                TIME_COUNT_SEND_VERIFICATION_CODE, 1000L,
                                onTickCallback,
                                onFinishCallback
                            )
                            timeCounter!!.start()
                        }
                    }
                    if (it.failure) {
                        sendMesFail(it.data)
                    }
                }
        }
    }

    /**
     * 获取验证码 V2
     */
    fun verifyV2(account: String, type: Int,
                 sendMesSuccess: (data: FlagBean?) -> Unit,
                 sendMesFail: (data: FlagBean?) -> Unit,
                 onTickCallback: ((millisUntilFinished: Long) -> Unit)? = null,
                 onFinishCallback: (() -> Unit)? = null) {
        // Same flow as verify, but the request goes through sendVerifyCodeV2.
        lifecycleScope.launch {
            commonVm.sendVerifyCodeV2(account, type)
                .observe(this@BaseUserActivity) {
                    if (it.success) {
                        val data = it.data
                        if (data != null) {
                            sendMesSuccess(data)
                            timeCounter = TimeCounter(
                                TIME_COUNT_SEND_VERIFICATION_CODE, 1000L,
                                onTickCallback,
                                onFinishCallback
                            )
                            timeCounter!!.start()
                        }
                    }
                    if (it.failure) {
                        sendMesFail(it.data)
                    }
                }
        }
    }

    /**
     * 获取验证码(带密码)
     */
    fun verifyV3(account: String,
                 password: String,
                 type: Int,
                 sendMesSuccess: (data: FlagBean?) -> Unit,
                 sendMesFail: (data: FlagBean?) -> Unit,
                 onTickCallback: ((millisUntilFinished: Long) -> Unit)? = null,
                 onFinishCallback: (() -> Unit)? = null) {
        // Same flow as verify, but the password is sent with the account to sendVerifyCodeV3.
        // getVerifyCodeSdzh reaches this only after both fields pass validation.
        lifecycleScope.launch {
            commonVm.sendVerifyCodeV3(account, password,type)
                .observe(this@BaseUserActivity) {
                    if (it.success) {
                        val data = it.data
                        if (data != null) {
                            sendMesSuccess(data)
                            timeCounter = TimeCounter(
                                TIME_COUNT_SEND_VERIFICATION_CODE, 1000L,
                                onTickCallback,
                                onFinishCallback
                            )
                            timeCounter!!.start()
                        }
                    }
                    if (it.failure) {
                        sendMesFail(it.data)
                    }
                }
        }
    }

    /**
     * The counter is cancelled and released before super.onDestroy, so tick and finish callbacks
     * cannot reach a destroyed activity.
     */
    override fun onDestroy() {
        timeCounter?.cancel()
        timeCounter = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The time in milliseconds is overwritten on every pause, so the stored value is always
        // the latest time this screen left the foreground.
        SpUtils.put("user_exit_login_time", System.currentTimeMillis())
    }

    /**
     * This one field is shared by verify, verifyV2, verifyV3 and onDestroy. Each successful code
     * request replaces it with a new counter.
     */
    private var timeCounter: TimeCounter? = null

    /**
     * Attaches a long-press listener to the given button that opens the saved-login history
     * dialog.
     */
    fun setLoginHistory(loginBtn: View) {
        loginBtn.setOnLongClickListener {
            // The long press is handled only while the app is in the foreground; returning false
            // leaves the long click unconsumed.
            val isAllow = AppForegroundChecker.isForeground()
            if (isAllow) {
                // The takeIf check only lets the block run when this activity is a
                // FragmentActivity, since the dialog needs supportFragmentManager.
                this@BaseUserActivity.takeIf { me -> me is FragmentActivity }?.run {
                    val historyDlg = LoginHistoryDialog::class.java.simpleName
                    val historyFragment =
                        this.supportFragmentManager.findFragmentByTag(historyDlg) as? LoginHistoryDialog
                    // Any dialog instance already registered under the class-name tag is removed
                    // in a transaction, so a repeated long press does not stack duplicates.
                    historyFragment?.let { dialog ->
                        this.supportFragmentManager.beginTransaction()
                            .also {
                                it.remove(dialog)
                            }.commit()
                    }

                    // The dialog is shown only if the activity is not finishing and no instance
                    // found under the tag was still added.
                    if (!isFinishing && historyFragment?.isAdded != true) {
                        hideKeyboard(this)
                        val supportFragmentManager = this.supportFragmentManager
                        // Picking a history entry logs in with that entry's name and password and
                        // passes digest as false. verifyUserInfo keeps its default of true, so the
                        // usual profile checks still apply.
                        LoginHistoryDialog {
                            login2Home(
                                it.userName,
                                it.pass,
                                false
                            )
                        }.show(supportFragmentManager, historyDlg)
                    }
                }
            }
            // Returning the foreground flag marks the long click as consumed only when it was
            // handled.
            isAllow
        }
    }

    companion object {
        /**
         * The countdown length in milliseconds, shared by verify, verifyV2 and verifyV3.
         */
        private const val TIME_COUNT_SEND_VERIFICATION_CODE = 60000L//60s
    }
}
