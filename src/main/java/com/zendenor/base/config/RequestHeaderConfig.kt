/*
 * Builds HTTP header name-value pairs, reading each value fresh on every call, and
 * getDefaultHeader gathers six of them into one map. The version from ModuleInfoHelper feeds both
 * the appVersion header and the User-Agent suffix.
 */
package com.zendenor.base.config

import android.os.Build
import android.webkit.WebSettings
import com.zendenor.net.config.ITokenHelper
import com.zendenor.utils.LifeCycleInjector
import com.zendenor.utils.config.ModuleInfoHelper

object RequestHeaderConfig {

    //获取token
    fun getTokenHeader() = "token" to (ITokenHelper.getToken())
    //app版本号header
    fun getAppVersionHeader() = "appVersion" to getVerName()

    //获取ua
    fun getUserAgentHeader() = "User-Agent" to (WebSettings.getDefaultUserAgent(LifeCycleInjector.getContext()) + " fh-version/" + getVerName())

    //客户端类型
    fun getOsTypeHeader() = "osType" to "android"
    //系统版本号
    fun getSystemVersionHeader() = "systemVersion" to Build.VERSION.RELEASE
    //手机型号
    fun getPhoneModelHeader() = "phoneModel" to Build.BRAND + " /" +Build.MODEL
    //请求client标识
    const val clientName = "ws-client"

    /**
     * Both appVersion and the User-Agent suffix, " fh-version/" plus this value, come from here,
     * so they always match.
     */
    fun getVerName():String{
        val info = ModuleInfoHelper.getModuleInfo()
        return info.verName
    }

    /**
     * Returns a new map on each call, so a caller can add or override entries; clientName is not
     * among them.
     */
    fun getDefaultHeader(): MutableMap<String, String> {
        return mutableMapOf(
            getTokenHeader(),
            getUserAgentHeader(),
            getAppVersionHeader(),
            getOsTypeHeader(),
            getSystemVersionHeader(),
            getPhoneModelHeader()
        )
    }
}
