/*
 * Holds app-wide settings: feature flags and a login marker kept through SPUtils, plus the token
 * check, the device id and a routed fragment. Each flag reads its setting on every call, so a
 * value written by setFlag shows up at the next read.
 */
package com.zendenor.base.config

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.net.config.ITokenHelper

/**
 * The app's feature switches. Each is a setting (SharedPreferences key "base_flag_" + name) with
 * the value this app ships with as its default.
 */
object IBaseHelper {
    /**
     * For example, flag("isNewUi", true) reads the key base_flag_isNewUi and returns true as long
     * as that key was never written.
     */
    private fun flag(name: String, default: Boolean) = SPUtils.getInstance().getBoolean("base_flag_$name", default)

    /**
     * The last argument asks SPUtils to commit the write at once rather than apply it later.
     */
    fun setFlag(name: String, value: Boolean) = SPUtils.getInstance().put("base_flag_$name", value, true)

    /** A token is held. */
    fun isLoggedIn(): Boolean = ITokenHelper.getToken().isNotBlank()

    /** The stored logged-in state, which outlives a cleared token. */
    fun isLogin(): Boolean = SPUtils.getInstance().getBoolean("user_logged_in", false)

    /**
     * Sets only the stored marker that isLogin reads; isLoggedIn goes by the token instead.
     */
    fun setLogin(loggedIn: Boolean) = SPUtils.getInstance().put("user_logged_in", loggedIn, true)

    /** Paths that go out without token handling. */
    fun globalIgnoreUrls(): List<String> = listOf(
        "sys/v1/captcha.jpg", "sys/v1/mes/sendMsg", "sys/v2/mes/sendMsg", "sys/v3/mes/sendMsg", "usr/v1/login"
    )

    fun getDeviceId(): String = DeviceUtils.getUniqueDeviceId()

    fun getAppSource(): Int = 1

    /**
     * Null when the route resolves to nothing, or to something that is not a BaseFragment.
     */
    fun getFollowFragment(): BaseFragment? =
        ARouter.getInstance().build("/activity/FollowFragment").navigation() as? BaseFragment

    /**
     * Each accessor from here down passes its own name as the flag name, and its second argument
     * is the value used until one is stored.
     */
    fun usesNewLoginApi() = flag("usesNewLoginApi", false)
    fun skipUserInfoCheck() = flag("skipUserInfoCheck", false)
    fun skipSetPassword() = flag("skipSetPassword", false)
    fun isResetPwdV2() = flag("isResetPwdV2", true)
    fun isSupportTouristMode() = flag("isSupportTouristMode", false)
    fun isRentalPayEnabled() = flag("isRentalPayEnabled", true)
    fun isDepositEnabled() = flag("isDepositEnabled", true)
    fun isPriceTipEnabled() = flag("isPriceTipEnabled", true)
    fun isRegionServiceCenter() = flag("isRegionServiceCenter", true)
    fun isRegionFilterEnabled() = flag("isRegionFilterEnabled", true)
    fun isRegionEnabled() = flag("isRegionEnabled", true)
    fun isDepartmentMode() = flag("isDepartmentMode", true)
    fun isWorkOrderMenuEnabled() = flag("isWorkOrderMenuEnabled", true)
    fun isWorkOrderEnabled() = flag("isWorkOrderEnabled", true)
    fun isPropertyServiceEnabled() = flag("isPropertyServiceEnabled", true)
    fun isEntranceTokenEnabled() = flag("isEntranceTokenEnabled", true)
    fun useCompanyAuthList() = flag("useCompanyAuthList", true)
    fun useAlternateIcons() = flag("useAlternateIcons", false)
    fun isSuspendApiEnabled() = flag("isSuspendApiEnabled", true)
    fun isSupportScan() = flag("isSupportScan", true)
    fun isSingleSubmit() = flag("isSingleSubmit", false)
    fun isGroupSubmit() = flag("isGroupSubmit", true)
    /**
     * A property rather than a function, but it is read anew on each access, like the others.
     */
    val isSbpEnabled get() = flag("isSbpEnabled", true)
    fun isNewUi() = flag("isNewUi", true)
    fun isLargeLayout() = flag("isLargeLayout", false)
    fun isFeatureEnabled() = flag("isFeatureEnabled", true)
    fun isCartVisible() = flag("isCartVisible", true)
    /**
     * Inverts isCartVisible, so both follow the same stored flag.
     */
    fun isCartHidden() = !isCartVisible()
    fun hasRegionPermission() = flag("hasRegionPermission", true)
}
