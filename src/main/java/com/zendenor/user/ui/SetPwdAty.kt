/*
 * Sets the first password of a signed-in account. Submit checks the trimmed text with
 * isValidPassword, and shows an error dialog and sends nothing when it fails. Otherwise it sends
 * the text through UserViewModel.setPwd and opens home only on success.
 */
package com.zendenor.user.ui

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.base.config.RouterUserPath
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.Utils
import com.zendenor.user.R
import com.zendenor.user.vm.UserViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.MessageDialogs
import com.zendenor.utils.app.isValidPassword

/** Sets the password of a signed-in account that has none yet, then opens home. */
@Route(path = RouterUserPath.setPwdPath)
class SetPwdAty : BaseActivity() {
    override fun bindLayout(): Int = R.layout.user_activity_set_pwd

    override fun initClickListener() {
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            // Spaces at either end are trimmed before the check, so the password sent is the
            // trimmed one.
            val password = findViewById<EditText>(R.id.etPassword).text.toString().trim()
            if (!password.isValidPassword()) {
                MessageDialogs.showMessage(this, R.string.user_account_password_is_incorrect_please_re_enter)
                return@setOnClickListener
            }
            // Each click that passes the check sends its own request and observes its own result.
            ViewModelProvider(this).get(UserViewModel::class.java).setPwd(password).observe(this) {
                if (it.success) Utils.toHome(this)
            }
        }
    }

    companion object {
        fun start() {
            ARouterUtil.navigation(RouterUserPath.setPwdPath, ActivityUtils.getTopActivity())
        }
    }
}
