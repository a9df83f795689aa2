/*
 * Wraps the user-account requests to UserService (login, registration, password changes, profile
 * update, logout and a paged fans/follow list) and hands each call to requestBaseByFlow or
 * requestBaseByLiveData, which return Flow or LiveData of Resource. Each method builds its request
 * body with BodyBuilder or a map, encoding passwords through IUserModuleProviderHelper, and picks
 * an endpoint from configuration flags read at request time. login, resetPWD and resetPWDV2
 * register a callback in batchConfig that receives the returned bean and calls a saveUserInfo
 * extension. That extension marks the user logged in, writes profile fields to SpUtils, saves the
 * token and records a login-history entry.
 */
package com.zendenor.user.vm.repository

import androidx.lifecycle.LiveData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.LoginBean
import com.zendenor.base.bean.LoginBean2
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.net.requestBaseByLiveData
import com.zendenor.base.utils.Utils
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.user.config.IUserModuleProviderHelper
import com.zendenor.user.entity.LoginHistoryEntity
import com.zendenor.user.utils.LoginHistoryUtils
import com.zendenor.user.vm.service.UserService
import com.zendenor.utils.storage.SpUtils
import kotlinx.coroutines.flow.Flow

class RegisterRepository {

    companion object {
        private const val TAG = "RegisterRepository"

        /**
         * 公钥
         */
        var publicKeyString: String? =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXxKnRbwcA/X0mg1gAngh8bJJ5u/eAYINux4yg2Y8QBfOk8rmF1q7ecahEvm18skb4J4Vni53boeeVws3X7lho2NpcOVanlvfjOAoq0979R+mBGeBQOmtcwDXLQ0ulLM83OWNGPJDimmjP/JLCHGkfOTr1LFKQXkgaqF/hGN8ptQIDAQAB"
    }

    /**
     * 粉丝关注列表
     */
    fun getFansFocusList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<String>>> {
        // The page number and size go as a plain map rather than a BodyBuilder body, and the empty
        // batchConfig lambda adds no loading or callback settings.
        return requestBaseByFlow(
            UserService::class.java,
            { it.getFansFocusList(mapOf("pageNum" to pageNum, "pageSize" to pageSize)) },
            {}
        )
    }

    /**
     * 取 token 末 16 位
     */
    fun getLast16Chars(token: String): String = token.takeLast(16)

    /**
     * 登录
     */
    fun login(
        userPhone: String,
        pwd: String? = null,
        digest: Boolean = true,
        phoneCaptcha: String? = null,
        loginType: Int? = null,
        uuid:String? = null,
        captcha: String? = null
    ): Flow<Resource<LoginBean>> {

        // The phone is encoded only when both encodesPhone() and digest are true, and the password
        // only when digest is true; a null pwd is passed through as null. deviceType is fixed at 1
        // here, unlike register and the reset methods, which take it as an argument.
        return requestBaseByFlow(
            UserService::class.java,
            { service ->
                val requestBody = if (IUserModuleProviderHelper.encodesPhone()) BodyBuilder.build(
                    "phone" to if (digest) IUserModuleProviderHelper.encodePhone(userPhone) else userPhone,
                    "password" to if (digest) IUserModuleProviderHelper.encodePassword(pwd) else pwd,
                    "deviceType" to 1,
                    "deviceId" to BaseConfig.deviceId,
                    "phoneCaptcha" to phoneCaptcha,
                    "loginType" to loginType,
                    "uuid" to uuid,
                    "captcha" to captcha
                ) else BodyBuilder.build(
                    "phone" to userPhone,
                    "password" to if (digest) IUserModuleProviderHelper.encodePassword(pwd) else pwd,
                    "deviceType" to 1,
                    "deviceId" to BaseConfig.deviceId,
                    "phoneCaptcha" to phoneCaptcha,
                    "loginType" to loginType,
                    "uuid" to uuid,
                    "captcha" to captcha
                )
                // 按应用配置选择登录接口
                when {
                    // Branch order decides the endpoint. If both usesAlternateApi() and
                    // usesSharedApi() are true, the alternate branch wins. usesNewLogin() is
                    // consulted only when the three flags above it are all false.
                    IUserModuleProviderHelper.usesExternalLogin() -> service.loginExternal(requestBody)
                    IUserModuleProviderHelper.usesAlternateApi() -> {
                        // IBaseHelper.usesNewLoginApi() also routes the alternate configuration to
                        // loginNew, so loginNew is reachable from two branches.
                        if (IBaseHelper.usesNewLoginApi())
                            service.loginNew(requestBody)
                        else
                            service.loginAlternate(requestBody)
                    }
                    // The shared configuration has its own pair of endpoints, chosen by the same
                    // IBaseHelper flag as the alternate branch.
                    IUserModuleProviderHelper.usesSharedApi() -> {
                        if (IBaseHelper.usesNewLoginApi())
                            service.loginSharedNew(requestBody)
                        else
                            service.loginShared(requestBody)
                    }
                    IUserModuleProviderHelper.usesNewLogin() -> service.loginNew(requestBody)
                    else -> service.login(requestBody)
                }
            },
            batchConfig = {
                setShowLoading(true)
                setLoadingText("正在登录")
                setLoadingDelay(0L)
                callback { it.saveUserInfo(userPhone, digest, pwd) }
            }
        )
    }

    /**
     * 设置用户信息
     */
    fun setUserInfo(nickname: String, gender: Int): LiveData<Resource<FlagBean>> {
        // With batchConfig null, no loading indicator or callback is configured, so nothing is
        // stored locally after the update.
        return requestBaseByLiveData(UserService::class.java, { it.setUserInfo(mapOf("nickname" to nickname, "gender" to gender)) }, batchConfig = null)
    }

    /**
     * 注册
     */
    fun register(
        phone: String,
        password: String,
        deviceType: Int,
        deviceId: String,
        nickname: String,
        captcha: String,
        gender: Int
    ): LiveData<Resource<Any>> {
        // The password is always encoded here, with no digest switch as in login. The phone is
        // sent unencoded whatever encodesPhone() returns.
        return requestBaseByLiveData(UserService::class.java, {
            it.register(
                BodyBuilder.build(
                    "phone" to phone,
                    "password" to IUserModuleProviderHelper.encodePassword(password),
                    "nickname" to nickname,
                    "gender" to gender,
                    "deviceId" to deviceId,
                    "captcha" to captcha,
                    "deviceType" to deviceType
                )
            )
        }, batchConfig = null)
    }

    /**
     * 重置密码
     */
    fun resetPWD(
        phone: String,
        code: String,
        pwd: String,
        type: Int,
        deviceId: String,
        showLoading: Boolean = false
    ): LiveData<Resource<LoginBean>> {
        // The verification code is sent as phoneCaptcha and type as deviceType. The callback
        // passes digest = true, so the history entry holds the encoded form of pwd.
        return requestBaseByLiveData(
            UserService::class.java,
            { service ->
                val requestBody = BodyBuilder.build(
                    "phone" to phone,
                    "password" to IUserModuleProviderHelper.encodePassword(pwd),
                    "phoneCaptcha" to code,
                    "deviceId" to deviceId,
                    "deviceType" to type
                )
                // Only the alternate flag is checked here; the shared configuration falls through
                // to resetPassword.
                if (IUserModuleProviderHelper.usesAlternateApi()) service.resetPasswordAlternate(requestBody)
                else service.resetPassword(requestBody)
            },
            batchConfig = {
                setShowLoading(showLoading)
                callback { it.saveUserInfo(phone, true, pwd) }
            }
        )
    }

    /**
     * Builds the same body as resetPWD but always calls resetPasswordV2. The result is a
     * LoginBean2, so the callback resolves to the LoginBean2 overload of saveUserInfo.
     */
    fun resetPWDV2(
        phone: String,
        code: String,
        pwd: String,
        type: Int,
        deviceId: String,
        showLoading: Boolean = false
    ): LiveData<Resource<LoginBean2>> {
        return requestBaseByLiveData(UserService::class.java, {
            val requestBody = BodyBuilder.build(
                "phone" to phone,
                "password" to IUserModuleProviderHelper.encodePassword(pwd),
                "phoneCaptcha" to code,
                "deviceId" to deviceId,
                "deviceType" to type
            )
            it.resetPasswordV2(requestBody)
        }, batchConfig = {
            setShowLoading(showLoading)
            callback { it.saveUserInfo(phone, true, pwd) }
        })
    }

    /**
     * 设置密码
     * @param password 新密码
     */
    fun setPwd(password: String): LiveData<Resource<FlagBean>> {
        return requestBaseByLiveData(UserService::class.java, {
            val requestBody = BodyBuilder.build(
                "password" to IUserModuleProviderHelper.encodePassword(password)
            )
            // Either the alternate or the shared flag selects setPasswordAlternate, unlike
            // resetPWD, which checks only the alternate flag.
            if (IUserModuleProviderHelper.usesAlternateApi() || IUserModuleProviderHelper.usesSharedApi()) it.setPasswordAlternate(requestBody)
            else it.setPassword(requestBody)
        }, batchConfig = null)
    }

    /**
     * 退出登录
     */
    fun logout(): Flow<Resource<FlagBean>> {
        // Only the server call is made; no local login state, token or SpUtils entry is cleared in
        // this method.
        return requestBaseByFlow(
            UserService::class.java,
            { it.logout() },
            { }
        )
    }

    /**
     * 修改用户密码
     */
    fun modifyLoginPassword(
        oldPass: String,
        newPass: String,
        newPass2: String
    ): Flow<Resource<FlagBean>> {
        return requestBaseByFlow(
            UserService::class.java,
            {
                // BaseConfig.userId is read when the request lambda runs, not when the method is
                // called. All three passwords are encoded separately, and no equality check
                // between newPass and newPass2 happens here.
                val requestBody = BodyBuilder.build(
                    "userId" to BaseConfig.userId,
                    "password" to IUserModuleProviderHelper.encodePassword(oldPass),
                    "newPassword" to IUserModuleProviderHelper.encodePassword(newPass),
                    "ageinNewPassword" to IUserModuleProviderHelper.encodePassword(newPass2)
                )
                // The endpoint is chosen by the same two-flag rule as setPwd.
                if (IUserModuleProviderHelper.usesAlternateApi() || IUserModuleProviderHelper.usesSharedApi()) it.modifyPasswordAlternate(requestBody)
                else it.modifyPassword(requestBody)
            },
            { }
        )
    }

    /**
     * The logged-in flag and profile fields are written before the token and the history entry.
     * The raw pwd is re-encoded when digest is true, so history stores the same form that login
     * sent. A null result becomes an empty string; for example, digest false with pwd null stores
     * an empty password.
     */
    private fun LoginBean.saveUserInfo(userPhone: String, digest: Boolean, pwd: String?) {
        Utils.setLoggedIn(true)
        SpUtils.put("user_id", userInfo.userId)
        SpUtils.put("user_name_key", userInfo.nickname)
        SpUtils.put("user_real_name", userInfo.realname)
        SpUtils.put("user_mobile_key", userInfo.phone)
        SpUtils.put("user_header_url", userInfo.avatar)
        ITokenHelper.saveToken(token)
        LoginHistoryUtils.save(
            LoginHistoryEntity(
                userPhone,
                (if (digest) IUserModuleProviderHelper.encodePassword(pwd) else pwd) ?: ""
            )
        )
    }

    /**
     * Repeats the LoginBean steps for LoginBean2 results from resetPWDV2, reading the same
     * userInfo fields and token and writing the same SpUtils keys.
     */
    private fun LoginBean2.saveUserInfo(userPhone: String, digest: Boolean, pwd: String?) {
        Utils.setLoggedIn(true)
        SpUtils.put("user_id", userInfo.userId)
        SpUtils.put("user_name_key", userInfo.nickname)
        SpUtils.put("user_real_name", userInfo.realname)
        SpUtils.put("user_mobile_key", userInfo.phone)
        SpUtils.put("user_header_url", userInfo.avatar)
        ITokenHelper.saveToken(token)
        LoginHistoryUtils.save(
            LoginHistoryEntity(
                userPhone,
                (if (digest) IUserModuleProviderHelper.encodePassword(pwd) else pwd) ?: ""
            )
        )
    }
}
