/*
 * Completes a new account's profile. Submit reads the trimmed nickname and the checked gender
 * button, and stops with a message dialog when either is missing. Otherwise it sends both through
 * UserViewModel.setUserInfo and goes home only on success. start opens this screen from the top
 * activity.
 */
package com.zendenor.user.ui

import android.widget.EditText
import android.widget.RadioGroup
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

/** Completes the profile of a new account (nickname and gender), then opens home. */
@Route(path = RouterUserPath.registerInfoWritePath)
class RegisterInfoWriteActivity : BaseActivity() {
    override fun bindLayout(): Int = R.layout.user_activity_register_info

    override fun initClickListener() {
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            val nickname = findViewById<EditText>(R.id.etNickname).text.toString().trim()
            // Gender is sent as 1 for male and 2 for female. 0 means no button is checked, and it
            // is never sent.
            val gender = when (findViewById<RadioGroup>(R.id.rgGender).checkedRadioButtonId) {
                R.id.rbMale -> 1
                R.id.rbFemale -> 2
                else -> 0
            }
            when {
                nickname.isEmpty() -> MessageDialogs.showMessage(this, "请输入昵称")
                gender == 0 -> MessageDialogs.showMessage(this, "请选择性别")
                else -> ViewModelProvider(this).get(UserViewModel::class.java).setUserInfo(nickname, gender).observe(this) {
                    // A failed request does nothing here, so the user stays on this screen with
                    // the fields as typed.
                    if (it.success) Utils.toHome(this)
                }
            }
        }
    }

    companion object {
        fun start() {
            ARouterUtil.navigation(RouterUserPath.registerInfoWritePath, ActivityUtils.getTopActivity())
        }
    }
}
