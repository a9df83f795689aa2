package com.zendenor.net.config

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.zendenor.base.R

/**
 * The server's base URL: a setting (SharedPreferences key [KEY_BASE_URL]) that falls back to the
 * string resource net_base_url. Always ends with "/".
 */
object INetHelper {
    const val KEY_BASE_URL = "net_base_url"

    fun getBaseUrl(): String =
        SPUtils.getInstance().getString(KEY_BASE_URL, Utils.getApp().getString(R.string.net_base_url))
            .let { if (it.endsWith("/")) it else "$it/" }

    fun setBaseUrl(url: String) = SPUtils.getInstance().put(KEY_BASE_URL, url, true)
}
