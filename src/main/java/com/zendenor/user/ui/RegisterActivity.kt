/*
 * Lets a user sign in or register with a phone number and an SMS code. Each edit in the phone or
 * code field reruns changeRegisterStatus, which swaps the submit button's background. The
 * fetch-code button calls getVerifyCode and runs a countdown that keeps the button disabled until
 * the timer ends. The consent text toggles tvPrivacy's selected state, and toLoginAndRegister
 * checks that state before calling login2Home. lunch builds the route with the mobile number and
 * an optional flag, which setup reads back to pick the title.
 */
package com.zendenor.user.ui

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.user.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.MessageDialogs
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.isPhoneNumber
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setSpannableBuilders
import kotlinx.android.synthetic.main.user_activity_register.*

/**
 * 注册界面
 */
@Route(path = "/user/RegisterActivity")
class RegisterActivity : BaseUserActivity() {

    override fun bindLayout() = R.layout.user_activity_register
    override fun keyBoardDismiss2clearFocus(): Boolean {
        return true
    }

    // Holds the number passed in under KEY_MOBILE, or an empty string when the intent or extra is
    // missing, so setText in setup never receives null.
    private val mMobile: String by lazy {
        intent?.getStringExtra(KEY_MOBILE) ?: ""
    }

    // These are property initializers, so they are read when the activity object is constructed,
    // before setup runs. They become the four tappable pieces of tvPrivacy.
    private val agree = getResString(R.string.base_agree)
    private val and = getResString(R.string.base_and)
    private val userAgreement = getResString(R.string.base_user_agreement)
    private val privacyPolicy = getResString(R.string.base_privacy_policy)


    // This is null only when there is no intent, and false when the extra is absent. Either way
    // the title falls to the code-login text, because only true selects "注册".
    private val isCommingCqcy: Boolean? by lazy {
        intent?.getBooleanExtra("IS_COME_ON_CQCY",false)
    }

    override fun setup() {
        initTitleBar(titleBar) {
            if (isCommingCqcy==true){
                title("注册")
            }else{
                title("验证码登录")
            }

            bgColor(R.color.transparent)

        }


        etPhone.setText(mMobile)
    }

    override fun initClickListener() {

        // Only onTextChanged does any work, so every keystroke in either field re-evaluates how
        // the submit button looks.
        etPhone.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                changeRegisterStatus()
            }

        })

        etValidationCode.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                changeRegisterStatus()
            }

        })


        //获取验证码
        getCard.safeClick(600) {
            // The trim predicate strips leading and trailing spaces and ASCII control characters.
            val phone = etPhone.text.toString().trim { it <= ' ' }
            // On success the button is disabled. Each tick shows whole seconds, because the
            // integer division rounds down: 59500 ms displays as 59. On finish the label and the
            // enabled state are restored.
            getVerifyCode(phone,
                    3,
                    sendMesSuccess = {
                        changeFetchCodeUIStatus(false)
                    },
                    sendMesFail = {
                        changeFetchCodeUIStatus(true)
                    },
                    onTickCallback = { millisUntilFinished ->
                        val seconds = millisUntilFinished / 1000
                        val countDownText =
                            String.format(getString(R.string.time_count_down_fetch_code), seconds)
                        getCard.text = countDownText
                    },
                    onFinishCallback = {
                        getCard.setText(R.string.fetch_verification_code)
                        changeFetchCodeUIStatus(true)
                    })
        }
        // Tapping the plain words agree or and toggles tvPrivacy.isSelected, which serves as the
        // consent checkbox. Tapping the highlighted titles opens the agreement or policy page
        // instead.
        tvPrivacy.setSpannableBuilders(
                agree.toColor(getResColor(R.color.c5), 14) {
                    tvPrivacy.isSelected=!tvPrivacy.isSelected
                },
                userAgreement.toColor(getResColor(R.color.c1), 14) {
                    RouterJump.openUrl(getHostActivity(), BaseConfig.userAgreementUrl2)
                },
                and.toColor(getResColor(R.color.c5), 14) {
                    tvPrivacy.isSelected=!tvPrivacy.isSelected
                },
                privacyPolicy.toColor(getResColor(R.color.c1), 14) {
                    RouterJump.openUrl(getHostActivity(), BaseConfig.privacyPolicyUrl2)
                })

        btRegister.safeClick(600) {
            toLoginAndRegister()
        }


    }



    // The enabled state and the text colour always change together, so a grey button is never
    // clickable.
    private fun changeFetchCodeUIStatus(enable: Boolean) {
        getCard.isEnabled = enable
        getCard.setTextColor(getResColor(
                if (enable)
                    R.color.c1
                else
                    R.color.color_ffc0c0c0
        ))
    }

    // Only the background drawable changes, and the button stays clickable. For example, a valid
    // phone with code "123" gets the disabled look, since 3 < 4. Here the phone is checked
    // untrimmed, while toLoginAndRegister trims it first.
    private fun changeRegisterStatus() {
        val phone = etPhone.text.toString()
        val isPhone = phone.isPhoneNumber()
        val validationCode = etValidationCode.text.toString()
        if (TextUtils.isEmpty(validationCode) || validationCode.length < 4 || !isPhone) {
            btRegister.setBackgroundResource(R.drawable.selector_btn_login_disable)
        } else {
            btRegister.setBackgroundResource(R.drawable.selector_btn_login_enable)
        }

    }

    /**
     * 登录/注册操作
     */
    private fun toLoginAndRegister() {
        // The checks run in order and stop at the first failure with a dialog: empty phone,
        // invalid phone, empty code, then consent not given. Code length is not rechecked here.
        val phone = etPhone.text.toString().trim { it <= ' ' }
        val validationCode = etValidationCode.text.toString().trim { it <= ' ' }
        if (phone.isEmpty()) {
            MessageDialogs.showMessage(this, getString(R.string.hint_phone_register))
            return
        }
        if (!phone.isPhoneNumber()) {
            MessageDialogs.showMessage(this, getString(com.zendenor.base.R.string.base_error_regex_phone))
            return
        }
        if (validationCode.isEmpty()) {
            MessageDialogs.showMessage(this, getString(R.string.toast_sms_error))
            return
        }
        if (!tvPrivacy.isSelected){
            MessageDialogs.showMessage(this, R.string.hint_privacy_un_select)
            return
        }
        // login2Home is reached only after all four checks pass. The null, false and 2 arguments
        // are passed through unchanged.
        login2Home(phone, null, false, validationCode, 2)
    }

    companion object {

        private const val KEY_MOBILE = "key_mobile"

        /**
         * is_login and login_back_to_current_page are always set to false. IS_COME_ON_CQCY is
         * added only when isComeCqcy is non-null. If build returns null, no navigation happens.
         */
        fun lunch(context: Context, mobile: String,isComeCqcy:Boolean?=null,) {
            ARouterUtil.getRouter().build("/user/RegisterActivity")?.let {
                it.withBoolean("is_login", false).withBoolean("login_back_to_current_page", false).withString(KEY_MOBILE, mobile)
                isComeCqcy?.let { isComing->
                    it.withBoolean("IS_COME_ON_CQCY",isComing)
                }
                it.navigation(context, ARouterUtil.getNavigationCallback())
            }
        }

    }
}
