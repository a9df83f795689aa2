/*
 * Resets a forgotten password. The phone field starts with the number that launch put in the
 * intent. The code button asks BaseUserActivity's getVerifyCode for an SMS code and counts down on
 * itself. Submit hands the trimmed phone, code and new password to toResetPWD.
 */
package com.zendenor.user.ui

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.RouterUserPath
import com.zendenor.user.R
import com.zendenor.utils.app.ARouterUtil

/** Resets the password with an SMS code, then signs in. */
@Route(path = RouterUserPath.forgetPwdPath)
class ForgetPwdActivity : BaseUserActivity() {
    private val etPhone by lazy { findViewById<EditText>(R.id.etPhone) }
    private val getCard by lazy { findViewById<TextView>(R.id.getCard) }

    override fun bindLayout(): Int = R.layout.user_activity_forget_pwd

    /**
     * A launch without KEY_MOBILE leaves the field empty.
     */
    override fun setup() {
        etPhone.setText(intent.getStringExtra(KEY_MOBILE).orEmpty())
    }

    override fun initClickListener() {
        // The button stays disabled from a sent code until the countdown ends, and is enabled
        // again at once if sending fails. Each tick writes the remaining milliseconds divided by
        // 1000 into the countdown text.
        getCard.setOnClickListener {
            getVerifyCode(etPhone.text.toString().trim(), 2,
                sendMesSuccess = { getCard.isEnabled = false },
                sendMesFail = { getCard.isEnabled = true },
                onTickCallback = { getCard.text = String.format(getString(R.string.time_count_down_fetch_code), it / 1000) },
                onFinishCallback = {
                    getCard.setText(R.string.fetch_verification_code)
                    getCard.isEnabled = true
                })
        }
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            toResetPWD(
                etPhone.text.toString().trim(),
                findViewById<EditText>(R.id.etValidationCode).text.toString().trim(),
                findViewById<EditText>(R.id.etPassword).text.toString().trim()
            )
        }
    }

    companion object {
        private const val KEY_MOBILE = "key_mobile"

        fun launch(context: Context, phone: String) {
            ARouterUtil.getRouter().build(RouterUserPath.forgetPwdPath).withString(KEY_MOBILE, phone)
                .navigation(context, ARouterUtil.getNavigationCallback())
        }
    }
}
