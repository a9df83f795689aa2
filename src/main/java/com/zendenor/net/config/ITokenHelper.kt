/*
 * Stores the login token in the default SharedPreferences under one key, with an empty default
 * when none is saved. Each read of provider runs a fresh ARouter lookup for the app's
 * ITokenProvider.
 */
package com.zendenor.net.config

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils

/** Keeps the login token and finds the app's [ITokenProvider]. */
object ITokenHelper {
    private const val KEY_TOKEN = "user_token"

    fun getToken(): String = SPUtils.getInstance().getString(KEY_TOKEN, "")

    fun saveToken(token: String) = SPUtils.getInstance().put(KEY_TOKEN, token, true)

    val provider: ITokenProvider? get() = ARouter.getInstance().navigation(ITokenProvider::class.java)
}
