/*
 * Supplies token handling to the network layer. It lists URLs excluded from interception,
 * refreshes an expired token with a blocking request, and reacts when a request finds no token.
 * refreshToken reads the stored token through ITokenHelper, sends it to CommonService, and saves
 * either the new token or an empty string. processToken uses the login state and a time stored
 * under user_exit_login_time to decide whether to call tokenFail, which shows the failure dialog.
 */
package com.zendenor.base.net

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.vm.service.CommonService
import com.zendenor.base.utils.Utils
import com.zendenor.net.RetrofitManager
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.config.ITokenProvider
import com.zendenor.utils.app.logD
import com.zendenor.utils.app.logE
import com.zendenor.utils.storage.SpHelper
import kotlin.LazyThreadSafetyMode

@Route(path = "/base/TokenImpl")
class TokenImpl : ITokenProvider {
    companion object {
        /**
         * Minimum gap in milliseconds before processToken shows the failure dialog again.
         */
        private const val DEBOUNCE_TIME = 2000L // 2秒防抖
        private val TAG: String = TokenImpl::class.java.simpleName
    }

    /**
     * Built once on first access with no synchronization. The refresh endpoint is appended so that
     * the refresh request itself is among the ignored URLs.
     */
    private val ignoreUrl by lazy(mode = LazyThreadSafetyMode.NONE) {
        val urls = IBaseHelper.globalIgnoreUrls().toMutableList()
        urls.add("sys/v1/refreshToken") // 全局包含的地址 不去拦截
        urls
    }

    override fun ignoreUrls(): List<String> {
        return ignoreUrl
    }

    /**
     * The result holds (code, token, message). An empty stored token gives (-1, "", null). No
     * connection, or a thrown exception, gives (200, current token, "") and leaves the token
     * stored. A successful response with a non-empty refreshToken saves it and returns the body's
     * code and message. Any other response clears the stored token and gives (0, "", null).
     */
    @SuppressLint("MissingPermission")
    override fun refreshToken(): Triple<Int, String, String?> {
        var code: Int = -1
        var data = ""
        var msg: String? = null

        val token = ITokenHelper.getToken()
        if (token.isEmpty()) {
            return Triple(code, data, msg)
        }

        // Either check passing is enough to attempt the call. The else branch leaves the stored
        // token untouched.
        if (NetworkUtils.isConnected() || NetworkUtils.isWifiConnected()) {
            logD("当前token已过期", TAG)
            try {
                // execute() blocks the calling thread until the response or an exception arrives.
                val response = RetrofitManager.create(CommonService::class.java)
                    .refreshToken(mapOf("token" to token))
                    .execute()
                // 判断请求是否成功
                if (response.isSuccessful) {
                    // A null body, null data, or a missing or empty refreshToken entry skips this
                    // return and falls through to the clearing step below.
                    response.body()?.data?.let { newToken ->
                        val refreshToken = newToken["refreshToken"]
                        if (refreshToken?.isNotEmpty() == true) {
                            logD("获取到新token", TAG)
                            ITokenHelper.saveToken(refreshToken)
                            code = response.body()!!.code
                            data = refreshToken
                            msg = response.body()!!.message
                            return Triple(code, data, msg)
                        }
                    }
                } else {
                    LogUtils.e(
                        "111111",
                        response.code(),
                        response.message()
                    )
                    // 401 and every code other than 403 show the same toast.
                    if (response.code() == 401) {
                        ToastUtils.showShort("登录已过期，请重新登入")
                    } else if (response.code() == 403) {
                        ToastUtils.showShort("您没有权限，请联系管理员。")
                    } else {
                        ToastUtils.showShort("登录已过期，请重新登入")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return Triple(200, token, "")
            }
            // Reached after a failed response, or a successful one without a usable token. Saving
            // the empty string clears the token.
            ITokenHelper.saveToken("")
            logE("刷新token失败", TAG)
            code = 0
        } else {
            return Triple(200, token, "")
        }
        return Triple(code, data, msg)
    }

    /**
     * A blank token always returns true. When the user is logged in, the dialog appears only if
     * more than DEBOUNCE_TIME has passed since the stored time. For example, a stored 10_000 and
     * now 11_500 gives 1_500, so no dialog is shown. A non-blank token goes to the interface
     * default.
     */
    override fun processToken(originalUrl: String): Boolean {
        val token = getToken()
        if (token.isBlank() && IBaseHelper.isLogin()) { //已登录状态 token 为空
            val currentTime = System.currentTimeMillis()
            val lastLogoutTime = SpHelper.getLong("user_exit_login_time", 0L)

            // 防抖：2秒内不重复执行
            if (currentTime - lastLogoutTime > DEBOUNCE_TIME) {
                tokenFail("")
            }
            return true
        }
        if (token.isBlank()) {
            return true
        }
        return super.processToken(originalUrl)
    }

    override fun tokenFail(msg: String) {
        // Does nothing when no activity is on top. The dialog's callback is empty.
        ActivityUtils.getTopActivity()?.let {
            Utils.showTokenFailDialog(it) {
            }
        }
    }

    override fun init(context: Context?) {

    }

}
